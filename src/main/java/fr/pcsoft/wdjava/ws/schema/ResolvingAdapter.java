/*
 * Array value in which each new child comes from the group member's type. When that type gives no
 * name, the child takes the member's name.
 */
package fr.pcsoft.wdjava.ws.schema;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ws.soap.SoapArrayValue;
import fr.pcsoft.wdjava.ws.soap.SoapValue;

class ResolvingAdapter extends SoapArrayValue {

	final WsGroup group;

	ResolvingAdapter(WsGroup pGroup) {
		group = pGroup;
	}

	@Override
	protected SoapValue newChild() {
		SoapValue loChild = group.member.getType();
		if (StringUtils.isEmpty(loChild.getName())) {
			loChild.setName(group.member.getName());
		}
		return loChild;
	}

}

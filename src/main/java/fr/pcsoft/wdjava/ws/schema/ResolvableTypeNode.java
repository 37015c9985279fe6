/*
 * Base for schema types that resolve to themselves: resolve returns this and isArray is false. Two
 * of them match when the other's node equals this node.
 */
package fr.pcsoft.wdjava.ws.schema;

public abstract class ResolvableTypeNode extends TypeNode implements WsResolvable {

	ResolvableTypeNode(String pName, NamespaceScope pOwner) {
		super(pName, pOwner);
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.schema.TypeNode#resolve()
	 */
	@Override
	public WsResolvable resolve() {
		return this;
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.schema.WsResolvable#isArray()
	 */
	@Override
	public boolean isArray() {
		return false;
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.schema.WsResolvable#matches(fr.pcsoft.wdjava.ws.schema.WsResolvable)
	 */
	@Override
	public boolean matches(WsResolvable pNode) {
		// Throws if pNode is null, or if release has already cleared this node.
		return node.equals(pNode.getNode());
	}

}

// Stand-in: small working replacement of a renamed SOAP client library (no registry serves it),
// written from its callers in fr.pcsoft.wdjava.ws. An object written and read as
// a list of named properties.
package org.ksoap2clone.serialization;

import java.util.Hashtable;

public interface KvmSerializable
{
	Object getProperty(int index);

	int getPropertyCount();

	void setProperty(int index, Object value);

	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}

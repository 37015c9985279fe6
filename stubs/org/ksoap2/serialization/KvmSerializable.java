// Stand-in: small working replacement of the SOAP client library org.ksoap2, which no registry here serves;
// written from its callers in fr.pcsoft.wdjava.ws. An object written and read as
// a list of named properties.
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable
{
	Object getProperty(int index);

	int getPropertyCount();

	void setProperty(int index, Object value);

	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}

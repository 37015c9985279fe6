// Stand-in: small working replacement of the SOAP client library org.ksoap2, which no registry here serves;
// written from its callers in fr.pcsoft.wdjava.ws. Describes one property of a
// KvmSerializable: name, namespace, type and flags (bit 1 = transient, not written).
package org.ksoap2.serialization;

public class PropertyInfo
{
	public static final Class STRING_CLASS = String.class;
	public static final Class INTEGER_CLASS = Integer.class;
	public static final Class LONG_CLASS = Long.class;
	public static final Class BOOLEAN_CLASS = Boolean.class;
	public static final Class OBJECT_CLASS = Object.class;

	public static final int TRANSIENT = 1;

	public String name;
	public String namespace;
	public Object type = OBJECT_CLASS;
	public int flags;

	public String getName()
	{
		return name;
	}
}

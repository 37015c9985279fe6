// Stand-in: small working replacement of the SOAP client library org.ksoap2, which no registry here serves;
// written from its callers in fr.pcsoft.wdjava.ws. An element with a namespace, a
// name and ordered named properties (the rpc wrapper of a request or of a response).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SoapObject implements KvmSerializable
{
	private final String namespace;
	private final String name;
	private final List<PropertyInfo> infos = new ArrayList<PropertyInfo>();
	private final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name)
	{
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace()
	{
		return namespace;
	}

	public String getName()
	{
		return name;
	}

	public SoapObject addProperty(String name, Object value)
	{
		PropertyInfo info = new PropertyInfo();
		info.name = name;
		info.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
		return addProperty(info, value);
	}

	public SoapObject addProperty(PropertyInfo info, Object value)
	{
		infos.add(info);
		values.add(value);
		return this;
	}

	@Override
	public Object getProperty(int index)
	{
		return values.get(index);
	}

	@Override
	public int getPropertyCount()
	{
		return values.size();
	}

	@Override
	public void setProperty(int index, Object value)
	{
		values.set(index, value);
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info)
	{
		PropertyInfo source = infos.get(index);
		info.name = source.name;
		info.namespace = source.namespace;
		info.type = source.type;
		info.flags = source.flags;
	}
}

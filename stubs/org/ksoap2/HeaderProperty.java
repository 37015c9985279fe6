// Stand-in: small working replacement of the SOAP client library org.ksoap2, which no registry here serves;
// written from its callers in fr.pcsoft.wdjava.ws. An HTTP header given to, or read back from, a call.
package org.ksoap2;

public class HeaderProperty
{
	private final String key;
	private final String value;

	public HeaderProperty(String key, String value)
	{
		this.key = key;
		this.value = value;
	}

	public String getKey()
	{
		return key;
	}

	public String getValue()
	{
		return value;
	}
}

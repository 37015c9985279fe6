// Stand-in: small working replacement of a renamed SOAP client library (no registry serves it),
// written from its callers in fr.pcsoft.wdjava.ws. A SOAP Fault received in a response body.
package org.ksoap2clone;

import java.io.IOException;

public class SoapFault extends IOException
{
	public SoapFault(String faultcode, String faultstring)
	{
		super(faultstring);
	}
}

// Stand-in: small working replacement of the SOAP client library org.ksoap2, which no registry here serves;
// written from its callers in fr.pcsoft.wdjava.ws. A SOAP Fault received in a response body.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException
{
	public SoapFault(String faultcode, String faultstring)
	{
		// The fault code is dropped here, whereas ksoap2 keeps faultcode and faultstring in public
		// fields.
		super(faultstring);
	}
}

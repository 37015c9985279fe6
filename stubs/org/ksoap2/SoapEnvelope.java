// Stand-in: small working replacement of the SOAP client library org.ksoap2, which no registry here serves;
// written from its callers in fr.pcsoft.wdjava.ws. A SOAP 1.1 (110) or 1.2 (120) envelope: writes
// Envelope/Body around writeBody(), reads a response Body through parseBody().
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope
{
	public static final int VER11 = 110;
	public static final int VER12 = 120;

	public static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";
	public static final String ENC11 = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String ENC12 = "http://www.w3.org/2003/05/soap-encoding";

	public int version;
	public String env;
	public String enc;
	public String xsd = "http://www.w3.org/2001/XMLSchema";
	public String xsi = "http://www.w3.org/2001/XMLSchema-instance";

	/** Objet écrit dans le corps de la requête. */
	public Object bodyOut;
	/** Objet lu dans le corps de la réponse (SoapFault si la réponse est une erreur). */
	public Object bodyIn;

	public SoapEnvelope(int version)
	{
		this.version = version;
		env = version == VER12 ? ENV12 : ENV11;
		enc = version == VER12 ? ENC12 : ENC11;
	}

	public void setOutputSoapObject(Object soapObject)
	{
		bodyOut = soapObject;
	}

	public void write(XmlSerializer writer) throws IOException
	{
		writer.setPrefix("i", xsi);
		writer.setPrefix("d", xsd);
		writer.setPrefix("c", enc);
		writer.setPrefix("v", env);
		writer.startTag(env, "Envelope");
		writer.startTag(env, "Body");
		writeBody(writer);
		writer.endTag(env, "Body");
		writer.endTag(env, "Envelope");
	}

	public void writeBody(XmlSerializer writer) throws IOException
	{
	}

	/**
	 * Anything before Body, a Header included, is skipped here, whereas ksoap2 reads a Header into
	 * headerIn.
	 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT)
		{
			if (event == XmlPullParser.START_TAG && "Body".equals(parser.getName()) && env.equals(parser.getNamespace()))
			{
				parser.nextTag();
				if (parser.getEventType() == XmlPullParser.START_TAG)
				{
					if ("Fault".equals(parser.getName()) && env.equals(parser.getNamespace()))
					{
						bodyIn = parseFault(parser);
					}
					else
					{
						parseBody(parser);
					}
				}
				return;
			}
			event = parser.next();
		}
		throw new XmlPullParserException("SOAP Body missing");
	}

	/** Lit l'élément courant du corps (parser placé sur sa balise ouvrante). */
	public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException
	{
	}

	private SoapFault parseFault(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		String code = null;
		String texte = null;
		int depth = parser.getDepth();
		while (parser.next() != XmlPullParser.END_DOCUMENT)
		{
			if (parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth)
			{
				break;
			}
			if (parser.getEventType() == XmlPullParser.START_TAG)
			{
				String name = parser.getName();
				if ("faultcode".equals(name) || "Value".equals(name))
				{
					code = parser.nextText();
				}
				else if ("faultstring".equals(name) || "Text".equals(name))
				{
					texte = parser.nextText();
				}
			}
		}
		return new SoapFault(code, texte);
	}
}

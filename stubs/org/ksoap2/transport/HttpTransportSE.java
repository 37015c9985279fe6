// Stand-in: small working replacement of the SOAP client library org.ksoap2, which no registry here serves;
// written from its callers in fr.pcsoft.wdjava.ws. Posts an envelope (serialized through
// XmlPullParserFactory) to a URL and parses the response into the same envelope.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE
{
	protected final String url;
	protected final int timeout;

	/** Garde le texte de la requête dans requestDump. */
	public boolean debug;
	/**
	 * Only the request text is kept when debug is set; ksoap2's transport also keeps the response
	 * text in responseDump, which this class neither declares nor fills.
	 */
	public String requestDump;

	public HttpTransportSE(String url, int timeout)
	{
		this.url = url;
		this.timeout = timeout;
	}

	public String getPath()
	{
		try
		{
			return new URL(url).getPath();
		}
		catch (IOException e)
		{
			return url;
		}
	}

	protected ServiceConnection getServiceConnection() throws IOException
	{
		return new ServiceConnection(url, timeout);
	}

	public List call(String soapAction, SoapEnvelope envelope, List headers) throws IOException, XmlPullParserException
	{
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);

		ByteArrayOutputStream tampon = new ByteArrayOutputStream();
		XmlSerializer writer = factory.newSerializer();
		writer.setOutput(tampon, "UTF-8");
		envelope.write(writer);
		writer.flush();
		byte[] requete = tampon.toByteArray();
		if (debug)
		{
			requestDump = new String(requete, "UTF-8");
		}

		ServiceConnection connection = getServiceConnection();
		connection.setRequestMethod("POST");
		if (envelope.version == SoapEnvelope.VER12)
		{
			connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
		}
		else
		{
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + (soapAction != null ? soapAction : "") + "\"");
		}
		if (headers != null)
		{
			for (Object header : headers)
			{
				HeaderProperty property = (HeaderProperty) header;
				connection.setRequestProperty(property.getKey(), property.getValue());
			}
		}
		connection.setFixedLengthStreamingMode(requete.length);
		OutputStream sortie = connection.openOutputStream();
		sortie.write(requete);
		sortie.close();

		List<HeaderProperty> reponseHeaders = new ArrayList<HeaderProperty>();
		int code = connection.getResponseCode();
		for (int i = 1; connection.getHeaderFieldKey(i) != null; i++)
		{
			reponseHeaders.add(new HeaderProperty(connection.getHeaderFieldKey(i), connection.getHeaderField(i)));
		}
		InputStream entree = connection.openInputStream();
		if (entree == null)
		{
			throw new IOException("HTTP " + code);
		}
		ByteArrayOutputStream reponse = new ByteArrayOutputStream();
		byte[] bloc = new byte[4096];
		for (int n; (n = entree.read(bloc)) > 0;)
		{
			reponse.write(bloc, 0, n);
		}
		entree.close();
		connection.disconnect();
		if (reponse.size() == 0)
		{
			throw new IOException("HTTP " + code);
		}

		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new java.io.ByteArrayInputStream(reponse.toByteArray()), null);
		envelope.parse(parser);
		return reponseHeaders;
	}
}

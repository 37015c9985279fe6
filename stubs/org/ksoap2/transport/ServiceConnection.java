// Stand-in: small working replacement of the SOAP client library org.ksoap2, which no registry here serves;
// written from its callers in fr.pcsoft.wdjava.ws. One HTTP connection to the service, over
// HttpURLConnection (the SSL setters apply to an https address).
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class ServiceConnection
{
	private final HttpURLConnection connection;

	public ServiceConnection(String url, int timeout) throws IOException
	{
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
	}

	public void setHostnameVerifier(HostnameVerifier verifier)
	{
		if (connection instanceof HttpsURLConnection)
		{
			((HttpsURLConnection) connection).setHostnameVerifier(verifier);
		}
	}

	public void setSSLSocketFactory(SSLSocketFactory factory)
	{
		if (connection instanceof HttpsURLConnection)
		{
			((HttpsURLConnection) connection).setSSLSocketFactory(factory);
		}
	}

	public void setRequestProperty(String key, String value)
	{
		connection.setRequestProperty(key, value);
	}

	public void setRequestMethod(String method) throws IOException
	{
		connection.setRequestMethod(method);
	}

	public void setFixedLengthStreamingMode(int length)
	{
		connection.setFixedLengthStreamingMode(length);
	}

	public OutputStream openOutputStream() throws IOException
	{
		return connection.getOutputStream();
	}

	public int getResponseCode() throws IOException
	{
		return connection.getResponseCode();
	}

	/** Flux de la réponse, ou celui de l'erreur (une faute SOAP arrive avec un code 500). */
	public InputStream openInputStream() throws IOException
	{
		// At status 400 or above this stub returns the error stream, which may be null, unlike
		// ksoap2, which reads the input stream and throws there.
		return connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
	}

	public String getHeaderFieldKey(int index)
	{
		return connection.getHeaderFieldKey(index);
	}

	public String getHeaderField(int index)
	{
		return connection.getHeaderField(index);
	}

	public void disconnect()
	{
		connection.disconnect();
	}
}

/*
 * Holds the connection timeout, in milliseconds, and supplies the host-name verifier and the TLS
 * socket factory used for HTTPS connections.
 */
package fr.pcsoft.wdjava.net.http;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Réglages des connexions HTTP : délai d'attente et modes SSL (bit 2 : ne pas vérifier le nom d'hôte,
 * autres bits : accepter les certificats non reconnus).
 */
public final class HttpConfig {

	/**
	 * 20000 ms, that is 20 seconds, read through getTimeout.
	 */
	private static int timeout = 20000;

	public static int getTimeout() {
		return timeout;
	}

	public static HostnameVerifier getHostnameVerifier() {
		// The verifier returns true for every host name and session.
		return (hostname, session) -> true;
	}

	public static SSLSocketFactory getSSLSocketFactory(int modeSSL) {
		try {
			SSLContext contexte = SSLContext.getInstance("TLS");
			contexte.init(null, new TrustManager[] {new X509TrustManager() {
				@Override
				public void checkClientTrusted(X509Certificate[] chaine, String type) {
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chaine, String type) {
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			}}, null);
			return contexte.getSocketFactory();
		}
		catch (GeneralSecurityException e) {
			// When no TLS context can be obtained or initialised, the platform's default factory
			// is returned, so callers always get a factory.
			return (SSLSocketFactory) SSLSocketFactory.getDefault();
		}
	}
}

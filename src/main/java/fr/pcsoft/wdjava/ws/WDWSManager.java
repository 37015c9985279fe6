package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ws.model.Endpoint;
import fr.pcsoft.wdjava.ws.model.ServiceDescriptionReader;
import fr.pcsoft.wdjava.ws.model.WsPortList;
import fr.pcsoft.wdjava.ws.model.WsdlDocument;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Accès aux services web importés dans le projet. La description d'un service web est le fichier
 * « nom du service web.txt » des assets de l'application ; elle est lue une fois.
 */
public final class WDWSManager
{
	private static final Map<String, WsdlDocument> descriptions = new HashMap<String, WsdlDocument>();
	private static final Map<String, WDWSClient> clients = new HashMap<String, WDWSClient>();
	private static final Map<String, String> adresses = new HashMap<String, String>();

	private WDWSManager()
	{
	}

	/**
	 * Client du service nomService du service web nomWS (premier port du service).
	 */
	public static synchronized WDWSClient getClientWS(String nomWS, String nomService)
	{
		// Clients are cached per service web and service pair, so later calls return the same
		// instance.
		String cle = nomWS + '/' + nomService;
		WDWSClient client = clients.get(cle);
		if (client == null)
		{
			WsPortList service = getDescription(nomWS).findService(nomService);
			Endpoint port = service != null ? service.getFirst() : null;
			if (port == null)
			{
				WDErreurManager.signalerErreur("Service " + nomService + " inconnu du service web " + nomWS);
			}
			client = new WDWSClient(nomWS, port);
			clients.put(cle, client);
		}
		return client;
	}

	/**
	 * Remplace l'adresse du service web donnée par sa description (null : revient à celle-ci).
	 */
	public static synchronized void setAdresse(String nomWS, String adresse)
	{
		// A null address is stored as well, so getAdresse falls back to the port's address.
		adresses.put(nomWS, adresse);
	}

	static synchronized String getAdresse(String nomWS, Endpoint port)
	{
		String adresse = adresses.get(nomWS);
		return adresse != null ? adresse : port.getAddress();
	}

	/**
	 * This method is not synchronized itself. It is called only from getClientWS, which holds the
	 * class lock.
	 */
	private static WsdlDocument getDescription(String nomWS)
	{
		WsdlDocument document = descriptions.get(nomWS);
		if (document == null)
		{
			// The asset name is the service web name plus ".txt", read as UTF-8. The reader is
			// closed by try-with-resources.
			try (Reader source = new InputStreamReader(WDAppManager.getAssets().open(nomWS + ".txt"), StandardCharsets.UTF_8))
			{
				document = ServiceDescriptionReader.read(nomWS, source);
			}
			catch (IOException | WsException e)
			{
				WDErreurManager.signalerErreur("Description du service web " + nomWS + " illisible", e.getMessage());
			}
			descriptions.put(nomWS, document);
		}
		return document;
	}
}

/*
 * Calls one SOAP operation of a web service port. invoquerMethode finds the binding operation by
 * name and builds a request whose body has one property per input parameter. It sends the request
 * to the address given by WDWSManager and converts the response into a WDObjet through the
 * operation's resolved return type. On the main thread the call runs on a separate thread while
 * the caller waits for its result; on any other thread it runs directly. Checked failures are
 * reported through WDErreurManager and yield an empty WDChaine, while runtime exceptions are
 * rethrown.
 */
package fr.pcsoft.wdjava.ws;

import android.os.Looper;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ws.model.Endpoint;
import fr.pcsoft.wdjava.ws.model.Operation;
import fr.pcsoft.wdjava.ws.model.ParamValues;
import fr.pcsoft.wdjava.ws.model.BindingOperation;
import fr.pcsoft.wdjava.ws.schema.TypeNode;
import fr.pcsoft.wdjava.ws.schema.WsResolvable;
import fr.pcsoft.wdjava.ws.soap.SoapRequest;
import fr.pcsoft.wdjava.ws.soap.SoapTransport;
import fr.pcsoft.wdjava.ws.soap.SoapValue;

import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.ksoap2.serialization.SoapObject;

/**
 * Client d'un port de service web : appelle ses opérations en SOAP.
 */
public class WDWSClient
{
	private final String nomWS;
	private final Endpoint port;

	WDWSClient(String nomWS, Endpoint port)
	{
		this.nomWS = nomWS;
		this.port = port;
	}

	/**
	 * Appelle l'opération nomMethode avec les paramètres donnés dans l'ordre des parties de son message d'entrée et
	 * renvoie la valeur de la réponse. Depuis le thread principal, l'appel est fait dans un thread de travail attendu.
	 */
	public WDObjet invoquerMethode(final String nomMethode, final WDObjet[] params)
	{
		final BindingOperation service = trouverService(nomMethode);
		if (service == null)
		{
			WDErreurManager.signalerErreur("Méthode " + nomMethode + " inconnue du service web " + nomWS);
		}
		Callable<WDObjet> appel = new Callable<WDObjet>() {
			@Override
			public WDObjet call() throws Exception
			{
				return appeler(service, params);
			}
		};
		try
		{
			// The Looper check detects the main thread. The worker thread is named
			// nomWS.nomMethode, and tache.get() blocks until it finishes.
			if (Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == Thread.currentThread())
			{
				FutureTask<WDObjet> tache = new FutureTask<WDObjet>(appel);
				new Thread(tache, nomWS + "." + nomMethode).start();
				return tache.get();
			}
			return appel.call();
		}
		catch (ExecutionException e)
		{
			// ExecutionException only wraps what the worker thread threw, so its cause is what
			// gets rethrown or reported.
			return erreur(nomMethode, e.getCause());
		}
		catch (Exception e)
		{
			return erreur(nomMethode, e);
		}
	}

	private WDObjet erreur(String nomMethode, Throwable cause)
	{
		if (cause instanceof RuntimeException)
		{
			throw (RuntimeException) cause;
		}
		// String.valueOf turns a null exception message into the text "null" rather than failing.
		WDErreurManager.signalerErreur("Échec de l'appel de " + nomWS + "." + nomMethode, String.valueOf(cause.getMessage()));
		return new WDChaine();
	}

	private BindingOperation trouverService(String nomMethode)
	{
		Iterator<BindingOperation> services = port.getBinding() != null ? port.getBinding().getOperations() : null;
		while (services != null && services.hasNext())
		{
			BindingOperation service = services.next();
			if (service.getName().equals(nomMethode))
			{
				return service;
			}
		}
		return null;
	}

	private WDObjet appeler(BindingOperation service, WDObjet[] params) throws Exception
	{
		Operation operation = service.getOperation();
		ParamValues parametres = operation.getParams();
		SoapRequest requete = new SoapRequest(service, null, null);
		SoapObject corps = requete.getBodyOut();
		for (int i = 0; i < parametres.size(); i++)
		{
			SoapValue valeur = parametres.getValue(i).createValue();
			valeur.setName(parametres.getName(i));
			// A missing or null argument leaves that part at its freshly created default value, so
			// passing fewer params than parts still sends every part.
			if (params != null && i < params.length && params[i] != null)
			{
				valeur.setWDValue(params[i]);
			}
			corps.addProperty(parametres.getName(i), valeur.getValue());
		}
		new SoapTransport(WDWSManager.getAdresse(nomWS, port)).performRequest(requete);
		Object reponse = requete.getEnvelope().getResponse();

		Object type = operation.getValue();
		if (type instanceof TypeNode)
		{
			type = ((TypeNode) type).resolve();
		}
		// When the return type does not resolve to a non-empty WsResolvable, the response is
		// dropped and an empty string is returned.
		if (type instanceof WsResolvable && !((WsResolvable) type).isEmpty())
		{
			SoapValue resultat = ((WsResolvable) type).createValue();
			resultat.setFromObject(reponse);
			return resultat.getWDValue();
		}
		return new WDChaine();
	}
}

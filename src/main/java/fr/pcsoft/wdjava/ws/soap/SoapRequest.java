/*
 * Builds the ksoap2 envelope for one web-service operation and holds what the transport needs: the
 * SOAPAction, optional HTTP headers for credentials, and the outgoing body. The constructor does
 * all the setup through configure. It picks the SOAP version from the binding, and a
 * DocumentEnvelope for document style or a plain envelope otherwise. It registers the shared date,
 * binary and string marshals. It installs an empty request object named after the operation, which
 * callers fill through getBodyOut().
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.annotation.AndroidApiLevel;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.net.HttpUtils;
import fr.pcsoft.wdjava.ws.model.BindingOperation;
import fr.pcsoft.wdjava.ws.model.BindingStyle;
import fr.pcsoft.wdjava.ws.binary.BinaryMarshal;
import fr.pcsoft.wdjava.ws.binary.DateMarshal;
import fr.pcsoft.wdjava.ws.binary.StringMarshal;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class SoapRequest
{
	/**
	 * Value given to the envelope's dotNet flag when the service document matches.
	 */
	static final boolean	DOTNET									= true;

	private static final String[]	strings								= {	xorDecode(stringToChars("")),
																				xorDecode(stringToChars("")),
																				xorDecode(stringToChars("")) };

	/**
	 * Marshal instances are static, shared by every request and registered on each new envelope in
	 * configure.
	 */
	private static final DateMarshal	dateMarshal					= new DateMarshal();

	private static final BinaryMarshal					binaryMarshal					= new BinaryMarshal();

	private static final StringMarshal					stringMarshal					= new StringMarshal();

	private SoapSerializationEnvelope envelope;

	private String soapAction;

	private String namespace;

	/**
	 * Credentials are stored after configure runs; when both are null or empty, buildHeaders
	 * returns null.
	 */
	private String userName = null;

	private String password = null;

	public SoapRequest(BindingOperation _service, String _userName, String _password)
	{
		configure(_service);
		userName = _userName;
		password = _password;
	}

	private final void configure(BindingOperation _service)
	{
		if (!WDProjet.getInstance().isVersionCompatible(AndroidApiLevel.FROYO.getNumero()))
		{
			WDErreurManager.signalerErreur(new String[] { MessageFormatter.getMessage(strings[1]) });
		}

		namespace = _service.getOperation().getPortType().getNode().getNamespaceUri();
		soapAction = _service.getSoapAction();
		// Without an explicit SOAPAction, one is built from the operation's namespace and name.
		if (soapAction == null)
		{
			soapAction = namespace + (namespace.endsWith("") ? "" : "") + _service.getName();
		}

		// Any binding version other than SOAP 1.2 falls back to SOAP 1.1.
		int versionSOAP = _service.getBinding().getVersion() == SoapVersion.VERSION_12 ? SoapEnvelope.VER12 : SoapEnvelope.VER11;
		if (_service.getStyle() == BindingStyle.DOCUMENT)
		{
			envelope = new DocumentEnvelope(this, versionSOAP);
		}
		else
		{
			envelope = new SoapSerializationEnvelope(versionSOAP);
		}


		// Registering the marshals on each envelope lets DocumentEnvelope.writeBody and ksoap2
		// find one for dates, binary data and strings.
		dateMarshal.register(envelope);
		binaryMarshal.register(envelope);
		stringMarshal.register(envelope);

		SoapObject objet = new SoapObject(namespace, _service.getName());
		envelope.setOutputSoapObject(objet);

		// dotNet is set only when the marker text appears after the first character of the service
		// document; a match at index 0 does not count.
		if (_service.getDocument().getText().indexOf(strings[0]) > 0)
		{
			envelope.dotNet = DOTNET;
		}
		envelope.implicitTypes = true;
	}

	private static String xorDecode(char[] chars)
	{
		for (int i = 0, count = chars.length; count > i; i++)
		{
			int offset;
			switch (i % 5)
			{
				case (0):
				{
					offset = 0xE;
				}
				break;
				case (1):
				{
					offset = 0x43;
				}
				break;
				case (2):
				{
					offset = 0x17;
				}
				break;
				case (3):
				{
					offset = 0x2A;
				}
				break;
				default:
				{
					offset = 0x14;
				}
			}
			chars[i] ^= offset;
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String string)
	{
		char[] chars = string.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x14;
		}
		return chars;
	}


	/**
	 * Returns null rather than an empty list when neither credential is set. Otherwise it returns
	 * one header built by HttpUtils.buildAuthorization, which may receive a null user name or
	 * password when only the other one is given.
	 */
	public final List<HeaderProperty> buildHeaders()
	{
		List<HeaderProperty> headers = null;

		if (((userName != null) && !userName.equals(""))
			|| ((password != null) && !password.equals("")))
		{
			headers = new ArrayList<HeaderProperty>(1);
			headers.add(new HeaderProperty(strings[2], HttpUtils.buildAuthorization(userName, password)));
		}

		return headers;
	}

	public final SoapObject getBodyOut()
	{
		// The cast holds because configure installs a SoapObject as the output body.
		return (SoapObject) envelope.bodyOut;
	}

	public final SoapSerializationEnvelope getEnvelope()
	{
		return envelope;
	}

	public final String getSoapAction()
	{
		return soapAction;
	}
}

/*
 * Reads the description one line at a time, collecting the namespace, service, port and address
 * settings and building one operation per operation line. Lines starting with # or lacking = are
 * skipped, and a later value for the same key replaces the earlier one. The port type and the
 * binding are created together on the first operation line. After the last line, one service with
 * one endpoint is created and given that binding and address. With no operation line, that binding
 * is null.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.ws.WsException;
import fr.pcsoft.wdjava.xml.QName;
import fr.pcsoft.wdjava.xml.XmlSchemaConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Construit le modèle d'un service web (portée, messages, portType, liaison rpc SOAP 1.1, service et port) à partir
 * de sa description simple livrée avec l'application : lignes « clé=valeur » namespace, service, port, address et
 * une ligne « operation=NOM(paramètre:type,...):type » par opération, les types étant des types XSD prédéfinis.
 */
public final class ServiceDescriptionReader
{
	/**
	 * Group 1 is the operation name, group 2 the possibly empty parameter list and group 3 the
	 * return type. For example, "add(a:int,b:int):int" gives add, a:int,b:int and int.
	 */
	private static final Pattern OPERATION = Pattern.compile("(\\w+)\\((.*)\\):(\\w+)");

	private ServiceDescriptionReader()
	{
	}

	public static WsdlDocument read(String name, Reader source) throws WsException
	{
		WsdlDocument document = new WsdlDocument();
		document.setText(name);
		SchemaScope scope = document.createScope();
		WsPortType portType = null;
		WsBinding binding = null;
		String serviceName = name;
		String portName = name;
		String address = "";
		try
		{
			BufferedReader lines = new BufferedReader(source);
			for (String line; (line = lines.readLine()) != null;)
			{
				line = line.trim();
				int equal = line.indexOf('=');
				if (line.startsWith("#") || equal < 0)
				{
					continue;
				}
				String key = line.substring(0, equal).trim();
				String value = line.substring(equal + 1).trim();
				if (key.equals("namespace"))
				{
					scope.setNamespace(value);
				}
				else if (key.equals("service"))
				{
					serviceName = value;
				}
				else if (key.equals("port"))
				{
					portName = value;
				}
				else if (key.equals("address"))
				{
					address = value;
				}
				else if (key.equals("operation"))
				{
					// The service name is read at this point, so a service line that comes after
					// the first operation line does not rename the port type or binding.
					if (binding == null)
					{
						portType = scope.createPortTypeNamed(serviceName);
						binding = scope.createBindingNamed(serviceName);
						binding.setPortType(portType);
					}
					readOperation(scope, portType, binding, value);
				}
			}
		}
		catch (IOException e)
		{
			throw new WsException(e.getMessage());
		}
		Endpoint endpoint = scope.createService(serviceName).createItem(portName);
		endpoint.setBinding(binding);
		endpoint.setAddress(address);
		return document;
	}

	private static void readOperation(SchemaScope scope, WsPortType portType, WsBinding binding, String text)
			throws WsException
	{
		// Spaces are removed before matching, so "add( a : int ):int" parses like
		// "add(a:int):int".
		Matcher m = OPERATION.matcher(text.replace(" ", ""));
		if (!m.matches())
		{
			throw new WsException(text);
		}
		String name = m.group(1);
		WsMessage input = scope.createMessageNamed(name);
		if (m.group(2).length() > 0)
		{
			for (String parameter : m.group(2).split(","))
			{
				int colon = parameter.indexOf(':');
				if (colon < 0)
				{
					throw new WsException(text);
				}
				input.createItem(parameter.substring(0, colon)).setQName(
						new QName(XmlSchemaConstants.XSD_NAMESPACE, parameter.substring(colon + 1)));
			}
		}
		// The response message is the operation name plus Response, with one part named return;
		// for example, add gives addResponse.
		WsMessage output = scope.createMessageNamed(name + "Response");
		output.createItem("return").setQName(new QName(XmlSchemaConstants.XSD_NAMESPACE, m.group(3)));

		Operation operation = portType.createEntry(name);
		OperationInput request = new OperationInput();
		request.setMessage(input);
		operation.setRequest(request);
		OperationOutput response = new OperationOutput();
		response.setMessage(output);
		operation.setResponse(response);
		operation.setStyle(OperationStyle.REQUEST_RESPONSE);

		binding.createOperation(name).setOperation(operation);
	}
}

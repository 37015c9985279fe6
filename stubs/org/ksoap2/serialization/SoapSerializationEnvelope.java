// Stand-in: small working replacement of the SOAP client library org.ksoap2, which no registry here serves;
// written from its callers in fr.pcsoft.wdjava.ws. An rpc envelope: writes a SoapObject (or any
// KvmSerializable) as elements, through the Marshal registered for a class when there is one, and
// reads the response wrapper back as a SoapObject whose leaves are strings (or what a Marshal reads).
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope
{
	/** Le corps est écrit dans l'espace de noms par défaut de l'élément englobant. */
	public boolean dotNet;
	/** Aucun attribut xsi:type n'est écrit. */
	public boolean implicitTypes;

	private final Map<Class, Object[]> mappingsByClass = new HashMap<Class, Object[]>();
	private final Map<String, Object[]> mappingsByName = new HashMap<String, Object[]>();

	public SoapSerializationEnvelope(int version)
	{
		super(version);
	}

	public void addMapping(String namespace, String name, Class clazz, Marshal marshal)
	{
		Object[] info = new Object[] { namespace, name, clazz, marshal };
		mappingsByClass.put(clazz, info);
		mappingsByName.put(namespace + "}" + name, info);
	}

	/** Renvoie { espace de noms, nom de type, classe, Marshal } pour l'instance (ou le type). */
	public Object[] getInfo(Object type, Object instance)
	{
		Class clazz = instance != null ? instance.getClass() : (type instanceof Class ? (Class) type : null);
		Object[] info = clazz != null ? mappingsByClass.get(clazz) : null;
		if (info != null)
		{
			return info;
		}
		String xsdName = null;
		if (instance instanceof String)
		{
			xsdName = "string";
		}
		else if (instance instanceof Integer)
		{
			xsdName = "int";
		}
		else if (instance instanceof Long)
		{
			xsdName = "long";
		}
		else if (instance instanceof Double)
		{
			xsdName = "double";
		}
		else if (instance instanceof Boolean)
		{
			xsdName = "boolean";
		}
		return new Object[] { xsdName != null ? xsd : null, xsdName, clazz, null };
	}

	@Override
	public void writeBody(XmlSerializer writer) throws IOException
	{
		if (bodyOut instanceof SoapObject)
		{
			SoapObject objet = (SoapObject) bodyOut;
			if (dotNet)
			{
				writer.setPrefix("", objet.getNamespace());
			}
			writer.startTag(objet.getNamespace(), objet.getName());
			writeObjectBody(writer, objet);
			writer.endTag(objet.getNamespace(), objet.getName());
		}
		else if (bodyOut != null)
		{
			writeValue(writer, bodyOut);
		}
	}

	public void writeObjectBody(XmlSerializer writer, KvmSerializable objet) throws IOException
	{
		PropertyInfo info = new PropertyInfo();
		for (int i = 0, count = objet.getPropertyCount(); i < count; i++)
		{
			info.name = null;
			info.namespace = null;
			info.flags = 0;
			objet.getPropertyInfo(i, null, info);
			if ((info.flags & PropertyInfo.TRANSIENT) != 0)
			{
				continue;
			}
			String ns = info.namespace != null ? info.namespace : "";
			writer.startTag(ns, info.name);
			writeValue(writer, objet.getProperty(i));
			writer.endTag(ns, info.name);
		}
	}

	private void writeValue(XmlSerializer writer, Object value) throws IOException
	{
		if (value == null)
		{
			writer.attribute(xsi, "nil", "true");
			return;
		}
		Object[] info = getInfo(null, value);
		if (!implicitTypes && info[1] != null && !"".equals(info[1]))
		{
			String prefix = writer.getPrefix((String) info[0], true);
			writer.attribute(xsi, "type", prefix + ":" + info[1]);
		}
		if (info[3] != null)
		{
			((Marshal) info[3]).writeInstance(writer, value);
		}
		else if (value instanceof KvmSerializable)
		{
			writeObjectBody(writer, (KvmSerializable) value);
		}
		else
		{
			writer.text(value.toString());
		}
	}

	@Override
	public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		bodyIn = readElement(parser);
	}

	private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		String namespace = parser.getNamespace();
		String name = parser.getName();
		if ("true".equals(parser.getAttributeValue(xsi, "nil")))
		{
			parser.nextTag();
			return null;
		}
		String type = parser.getAttributeValue(xsi, "type");
		if (type != null)
		{
			int colon = type.indexOf(':');
			String typeNs = colon > 0 ? parser.getNamespace(type.substring(0, colon)) : "";
			Object[] info = mappingsByName.get(typeNs + "}" + type.substring(colon + 1));
			if (info != null && info[3] != null)
			{
				PropertyInfo expected = new PropertyInfo();
				expected.name = name;
				expected.namespace = namespace;
				expected.type = info[2];
				return ((Marshal) info[3]).readInstance(parser, namespace, name, expected);
			}
		}
		SoapObject objet = null;
		StringBuilder texte = new StringBuilder();
		while (parser.next() != XmlPullParser.END_TAG)
		{
			int event = parser.getEventType();
			if (event == XmlPullParser.START_TAG)
			{
				if (objet == null)
				{
					objet = new SoapObject(namespace, name);
				}
				PropertyInfo info = new PropertyInfo();
				info.name = parser.getName();
				info.namespace = parser.getNamespace();
				Object valeur = readElement(parser);
				info.type = valeur != null ? valeur.getClass() : PropertyInfo.OBJECT_CLASS;
				objet.addProperty(info, valeur);
			}
			else if (event == XmlPullParser.TEXT)
			{
				texte.append(parser.getText());
			}
			else if (event == XmlPullParser.END_DOCUMENT)
			{
				throw new XmlPullParserException("unexpected end of document");
			}
		}
		// A leaf element comes back here as a plain String, and an element with no text comes back
		// as an empty String; ksoap2 instead gives a SoapPrimitive for such leaves, so callers
		// reading results through this class see String rather than SoapPrimitive values.
		return objet != null ? objet : texte.toString();
	}

	/** Première valeur de l'élément de réponse ; lève la SoapFault reçue. */
	public Object getResponse() throws SoapFault
	{
		if (bodyIn instanceof SoapFault)
		{
			throw (SoapFault) bodyIn;
		}
		if (bodyIn instanceof KvmSerializable)
		{
			KvmSerializable reponse = (KvmSerializable) bodyIn;
			return reponse.getPropertyCount() == 0 ? null : reponse.getProperty(0);
		}
		return bodyIn;
	}
}

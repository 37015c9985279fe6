/*
 * Maps the local names of XML Schema built-in types to DataType categories and hands out one
 * cached WsResolvable per local name, created the first time getBuiltin asks for it. Every cached
 * type takes its qualified name from XSD_NAMESPACE and reports itself as a non-array root type
 * that is never empty. Each createValue or getType call creates a fresh scalar SOAP value for its
 * DataType.
 */
package fr.pcsoft.wdjava.ws.model.schema;

import fr.pcsoft.wdjava.ws.schema.DataType;
import fr.pcsoft.wdjava.ws.schema.WsResolvable;
import fr.pcsoft.wdjava.ws.soap.SoapScalarValue;
import fr.pcsoft.wdjava.ws.soap.SoapValue;
import fr.pcsoft.wdjava.xml.QName;
import fr.pcsoft.wdjava.xml.XmlSchemaConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Types prédéfinis de XML Schema, chacun associé à sa classe de valeur SOAP.
 */
public final class BuiltinTypes
{
	private static final Map<String, DataType> dataTypes = new HashMap<String, DataType>();
	private static final Map<String, WsResolvable> builtins = new HashMap<String, WsResolvable>();

	static
	{
		// These integer types all fit in a Java int and map to ATOMIC_INTEGER; the wider or
		// unbounded ones in the next loop use ATOMIC_LONG.
		for (String name : new String[] { "int", "short", "byte", "unsignedShort", "unsignedByte" })
		{
			dataTypes.put(name, DataType.ATOMIC_INTEGER);
		}
		for (String name : new String[] { "long", "integer", "unsignedInt", "unsignedLong", "positiveInteger",
				"nonNegativeInteger", "negativeInteger", "nonPositiveInteger" })
		{
			dataTypes.put(name, DataType.ATOMIC_LONG);
		}
		dataTypes.put("double", DataType.ATOMIC_DOUBLE);
		// float shares the double category.
		dataTypes.put("float", DataType.ATOMIC_DOUBLE);
		dataTypes.put("decimal", DataType.ATOMIC_DECIMAL);
		dataTypes.put("boolean", DataType.ATOMIC_BOOLEAN);
		dataTypes.put("dateTime", DataType.ATOMIC_DATETIME);
		dataTypes.put("date", DataType.ATOMIC_DATE);
		dataTypes.put("time", DataType.ATOMIC_TIME);
		dataTypes.put("base64Binary", DataType.ATOMIC_BASE64BINARY);
		dataTypes.put("hexBinary", DataType.ATOMIC_HEXBINARY);
		dataTypes.put("duration", DataType.ATOMIC_DURATION);
	}

	private BuiltinTypes()
	{
	}

	/** Vrai si le nom qualifié est dans l'un des espaces de noms de XML Schema. */
	public static boolean isBuiltin(QName qname)
	{
		String namespace = qname.getNamespaceUri();
		// A name in any of the three XML Schema namespace constants counts, although getBuiltin
		// always builds its names in XSD_NAMESPACE.
		return XmlSchemaConstants.XSD_NAMESPACE.equals(namespace) || XmlSchemaConstants.XSD_2000_10_NAMESPACE.equals(namespace)
				|| XmlSchemaConstants.XSD_1999_NAMESPACE.equals(namespace);
	}

	/** Le type prédéfini de ce nom local (les types inconnus sont lus comme des chaînes). */
	public static synchronized WsResolvable getBuiltin(String localName)
	{
		// The method is synchronized, so concurrent callers share the HashMap cache and get one
		// instance per name. A name missing from dataTypes, such as "string" or "anyURI", gets
		// ATOMIC_STRING and is cached like the others.
		WsResolvable type = builtins.get(localName);
		if (type == null)
		{
			DataType dataType = dataTypes.get(localName);
			type = new Builtin(localName, dataType != null ? dataType : DataType.ATOMIC_STRING);
			builtins.put(localName, type);
		}
		return type;
	}

	private static final class Builtin implements WsResolvable
	{
		private final QName node;
		private final DataType dataType;

		Builtin(String localName, DataType dataType)
		{
			this.node = new QName(XmlSchemaConstants.XSD_NAMESPACE, localName);
			this.dataType = dataType;
		}

		@Override
		public QName getNode()
		{
			return node;
		}

		@Override
		public String getName()
		{
			return node.getLocalName();
		}

		@Override
		public SoapValue getType()
		{
			return createValue();
		}

		@Override
		public boolean isArray()
		{
			return false;
		}

		@Override
		public boolean isRoot()
		{
			return true;
		}

		@Override
		public boolean matches(WsResolvable type)
		{
			// Any WsResolvable whose node equals this one matches, not only another Builtin; null
			// never matches.
			return type != null && node.equals(type.getNode());
		}

		@Override
		public SoapValue createValue()
		{
			return SoapScalarValue.createForType(dataType);
		}

		@Override
		public boolean isEmpty()
		{
			return false;
		}
	}
}

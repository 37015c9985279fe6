package fr.pcsoft.wdjava.ws.schema;

/**
 * Types XSD atomiques, chacun lu et écrit par sa classe de valeur SOAP (SoapScalarValue.createForType).
 */
public enum DataType
{
	/**
	 * WsRecordNode falls back to ATOMIC_STRING when its base type is unknown.
	 */
	ATOMIC_STRING, ATOMIC_INTEGER, ATOMIC_DOUBLE, ATOMIC_DECIMAL, ATOMIC_DATETIME, ATOMIC_DATE, ATOMIC_TIME, ATOMIC_LONG,
	ATOMIC_BOOLEAN, ATOMIC_BASE64BINARY, ATOMIC_HEXBINARY, ATOMIC_DURATION
}

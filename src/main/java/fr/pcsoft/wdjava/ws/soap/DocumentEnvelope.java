/*
 * Serialization envelope used by SoapRequest for document-style operations. It overrides writeBody
 * to write the outgoing body's content directly at the current position, without opening an
 * element of its own around it.
 */
package fr.pcsoft.wdjava.ws.soap;

import java.io.IOException;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlSerializer;

class DocumentEnvelope extends SoapSerializationEnvelope
{
	private static final String	errorPrefix	= xorDecode(stringToChars(""));

	final SoapRequest					request;

	DocumentEnvelope(SoapRequest _request, int _version)
	{
		super(_version);
		request = _request;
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
					offset = 0x28;
				}
				break;
				case (1):
				{
					offset = 0x79;
				}
				break;
				case (2):
				{
					offset = 0x49;
				}
				break;
				case (3):
				{
					offset = 0x71;
				}
				break;
				default:
				{
					offset = 0x5f;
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
			chars[0] ^= 0x5f;
		}
		return chars;
	}

	@Override
	public void writeBody(XmlSerializer writer) throws IOException
	{
		// getInfo gives back an array for the body object whose element at index 3 is cast to a
		// Marshal; it is null when no marshal applies to that object.
		Object[] result = getInfo(null, bodyOut);
		Marshal marshal = (Marshal) result[3];
		if (marshal != null)
		{
			// A marshal, such as the date, binary and string marshals that SoapRequest registers,
			// writes the whole body itself.
			marshal.writeInstance(writer, bodyOut);
		}
		else
		{
			// SoapObject is tested before KvmSerializable so that its own writeObjectBody overload
			// is chosen.
			if (bodyOut instanceof SoapObject)
			{
				writeObjectBody(writer, (SoapObject) bodyOut);
				return;
			}

			if (bodyOut instanceof KvmSerializable)
			{
				writeObjectBody(writer, (KvmSerializable) bodyOut);
				return;
			}

			// Any other body type cannot be written here, so the request fails with an unchecked
			// exception that includes the object.
			throw new RuntimeException(errorPrefix + bodyOut);
		}
	}
}

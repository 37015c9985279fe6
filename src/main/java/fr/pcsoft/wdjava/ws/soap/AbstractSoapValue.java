/*
 * Base for SoapValue implementations. It holds the element name that every value carries and gets
 * copy() from Object.clone. Subclasses that implement Cloneable get a shallow copy. For any other
 * class, clone throws CloneNotSupportedException, which is logged and turned into a null result,
 * so callers of copy() must handle null.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.debug.DebugLog;

public abstract class AbstractSoapValue implements SoapValue
{
	private static final String	strings			= xorDecode(stringToChars(""));
	protected String				name			= "";


	/**
	 * XORs each character in place with one of five values, chosen by its index modulo 5, and
	 * returns the interned result.
	 */
	private static String xorDecode(char[] chars)
	{
		for (int i = 0, count = chars.length; count > i; i++)
		{
			int offset;
			switch (i % 5)
			{
				case (0):
				{
					offset = 0x5C;
				}
				break;
				case (1):
				{
					offset = 0x34;
				}
				break;
				case (2):
				{
					offset = 0x63;
				}
				break;
				case (3):
				{
					offset = 0x50;
				}
				break;
				default:
				{
					offset = 0x2A;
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
			chars[0] ^= 0x2A;
		}
		return chars;
	}

	@Override
	public final void setName(String _name)
	{
		name = _name;
	}

	@Override
	public SoapValue copy()
	{
		SoapValue result;
		try
		{
			result = (SoapValue)clone();
		}
		catch (CloneNotSupportedException _e)
		{
			DebugLog.error(strings, _e);
			result = null;
		}
		return result;
	}

	@Override
	public final String getName()
	{
		return this.name;
	}

	@Override
	public void release()
	{
		// After release, getName() returns null rather than the empty default.
		name = null;
	}
}

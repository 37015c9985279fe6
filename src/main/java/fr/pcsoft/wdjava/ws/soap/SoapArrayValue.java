/*
 * Array-shaped complex value whose items are created by the subclass through newChild().
 * setFromObject first discards all current items. It then accepts another complex value, a
 * KvmSerializable or a Vector, and keeps one fresh child for each item that accepts its data. It
 * is built with capacity 0, so the reset() inherited from SoapComplexValue removes every item.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.ArrayList;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public abstract class SoapArrayValue extends SoapComplexValue implements KvmSerializable, Cloneable
{
	private static final String	strings	= xorDecode(stringToChars(""));


	public SoapArrayValue()
	{
		super(0);
	}


	/**
	 * Releases every item before dropping the list and leaves children null, so code that adds
	 * items afterwards must create a new list.
	 */
	private void clearChildren()
	{
		if (children != null)
		{
			for (SoapValue nextChild : children)
			{
				nextChild.release();
			}
			children.clear();
			children = null;
		}
	}
	
	private static String xorDecode(char[] chars)
	{
	    for (int i = 0, count = chars.length; count > i; i++)
	    {
	        int offset;
	        switch (i % 5)
	        {
	            case (0) :
	            {
	                offset = 0x72;
	            }
	            break;
	            case (1) :
	            {
	                offset = 0x17;
	            }
	            break;
	            case (2) :
	            {
	                offset = 0x3F;
	            }
	            break;
	            case (3) :
	            {
	                offset = 0x0F;
	            }
	            break;
	            default :
	            {
	                offset = 0x46;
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
	        chars[0] ^= 0x46;
	    }
	    return chars;
	}


	protected abstract SoapValue newChild();
	
	@Override
	public boolean setFromObject(Object _value)
	{
		// Old items are released first, so the previous content is gone on every path, even when
		// the input is rejected.
		clearChildren();
		if (_value instanceof SoapComplexValue)
		{
			// The parent replaces the children list with the list of a deep copy of the other
			// value.
			return super.setFromObject(_value);
		
		}
		else if (_value instanceof KvmSerializable)
		{
			KvmSerializable where = (KvmSerializable)_value;
			int nbProperty = where.getPropertyCount();
			// A wrapper whose only property is a Vector is unwrapped and handled as that Vector.
			if (nbProperty == 1 && where.getProperty(0) instanceof Vector<?>)
			{
				return setFromObject(where.getProperty(0));
			}
			
			// clearChildren has just set children to null, so the list is always recreated here.
			if (children==null)
			{
				children = new ArrayList<SoapValue>();
			}
			// try the whole object as a single item first, else one item per property
			SoapValue nextChild = newChild();
			if (!nextChild.setFromObject(_value))
			{
				// Each property gets its own fresh child; properties the child rejects are skipped
				// instead of failing the whole array.
				for (int i = 0; i < nbProperty; i++)
				{
					nextChild = newChild();
					if (nextChild.setFromObject(where.getProperty(i)))
					{
						children.add(nextChild);
					}
				}
			}
			else
			{
				children.add(nextChild);
			}
			// Returns true even when no item was kept.
			return true;
		}
		else if (_value instanceof Vector<?>)
		{
			if (children==null)
			{
				children = new ArrayList<SoapValue>();
			}
			// One child per Vector element; an empty Vector gives an empty array and still returns
			// true.
			for (Object property : (Vector<?>)_value)
			{
				SoapValue nextChild = newChild();
				if (nextChild.setFromObject(property))
				{
					children.add(nextChild);
				}
			}
			return true;
		}
		else
		{
			// Unsupported input leaves an empty list rather than null, so later size() calls still
			// work, and the method returns false.
			children = new ArrayList<SoapValue>();
			DebugLog.fail(strings);
		}
		return false;
	}
	

	
	@Override
	public Class getType()
	{
		// Reports the generic object class instead of the SoapComplexValue class that the parent
		// returns.
		return PropertyInfo.OBJECT_CLASS;
	}

}

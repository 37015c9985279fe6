/*
 * Complex SOAP value holding an ordered list of named children, which ksoap2 reads and writes
 * through the KvmSerializable property methods, one property per child. setFromObject matches
 * incoming properties to children by name. Repeated names fill successive children, and extra
 * occurrences are cloned from the first one. Names with no match are created from the optional
 * WsGroup schema. Every add or fill clears the dirty flag, and only setDirty sets it. The capacity
 * given to the constructor sets how many leading children reset() keeps.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.WDCollection;
import fr.pcsoft.wdjava.ws.schema.ElementNode;
import fr.pcsoft.wdjava.ws.schema.WsGroup;
import fr.pcsoft.wdjava.ws.schema.WsResolvable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class SoapComplexValue extends AbstractSoapValue implements KvmSerializable, Cloneable
{
	private static final String[]	strings	= {	xorDecode(stringToChars("")),
																			xorDecode(stringToChars("")),
																			xorDecode(stringToChars(""))	};

	@SuppressWarnings("rawtypes")
	private static final Class														valueClass	= SoapComplexValue.class;

	/**
	 * One entry per serialized property, in output order; release() sets it to null.
	 */
	protected ArrayList<SoapValue>												children		= null;
	protected String																	namespace	= null;
	/**
	 * Number of leading children that reset() keeps and resets; any children beyond it are
	 * removed.
	 */
	private int																capacity		= 0;
	/**
	 * Optional schema that setFromObject uses to create children for property names that match no
	 * existing child.
	 */
	public WsGroup																	schema		= null;
	public boolean																	dirty		= false;

	public SoapComplexValue(int _capacity)
	{
		// A capacity of zero uses ArrayList's default constructor rather than asking for an
		// initial size of zero.
		if (_capacity == 0)
		{
			children = new ArrayList<SoapValue>();
		}
		else
		{
			children = new ArrayList<SoapValue>(_capacity);
		}
		capacity = _capacity;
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
					offset = 0x75;
				}
				break;
				case (1):
				{
					offset = 0x28;
				}
				break;
				case (2):
				{
					offset = 0x26;
				}
				break;
				case (3):
				{
					offset = 0x48;
				}
				break;
				default:
				{
					offset = 0xA;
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
			chars[0] ^= 0xA;
		}
		return chars;
	}



	/**
	 * Linear search from _start for a child whose name is exactly zName. When _bOnlySet is true,
	 * children whose isDirty() is true are passed over. Returns -1 when nothing matches, including
	 * when _start is past the end.
	 */
	public int indexOfName(String zName, int _start, boolean _bOnlySet)
	{
		for (int i = _start, count = children.size(); count > i; i++)
		{
			SoapValue nextNode = children.get(i);
			if (nextNode.getName().equals(zName))
			{
				if (!_bOnlySet || !nextNode.isDirty())
				{
					return i;
				}
			}
		}
		return -1;
	}


	/**
	 * Counts matches by restarting indexOfName one past each hit. For example, names [a, b, a]
	 * with zName a give hits at 0 and 2, then -1, so the count is 2.
	 */
	public int countName(String zName, boolean _bOnlySet)
	{
		int count = 0;
		int i = 0;
		i = indexOfName(zName, i, _bOnlySet);
		while (i >= 0)
		{
			i++;
			i = indexOfName(zName, i, _bOnlySet);
			count++;
		}
		return count;
	}

	/**
	 * Bounds-checked access; an index out of range logs a failure and returns null.
	 */
	public SoapValue getChild(int _index)
	{
		if (children != null && _index >= 0 && _index < children.size())
		{
			return children.get(_index);
		}
		DebugLog.fail(strings[0]);
		return null;
	}

	/**
	 * Fills only a value that holds exactly one child. A collection sets that child from its first
	 * element and, when the child is complex, appends one copy per further element, so a
	 * three-element collection ends with three children. Any other value is passed to the single
	 * child only when that child is complex.
	 */
	@Override
	public void setWDValue(WDObjet _value)
	{
		dirty = false;
		WDCollection lstWDValue = _value.checkType(WDCollection.class);
		if (lstWDValue != null)
		{
			if (getPropertyCount() == 1 && lstWDValue.size() > 0)
			{
				SoapValue nextValue = getChild(0);
				nextValue.setWDValue(lstWDValue.getElementAt(0L));
				if (nextValue != null && nextValue.isComplex())
				{
					for (int i = 1; i < lstWDValue.size(); i++)
					{
						// Each extra item copies the child filled just before it, so it keeps the
						// same name and structure, then gets its own value.
						nextValue = nextValue.copy();
						nextValue.setWDValue(lstWDValue.getElementAt((long) i));
						addChild(nextValue);
					}
				}
			}
		}
		else
		{
			if (getPropertyCount() == 1)
			{
				SoapValue nextValue = getChild(0);
				if (nextValue != null && nextValue.isComplex())
				{
					nextValue.setWDValue(_value);
				}
			}
		}
	}

	public final void setSchema(WsGroup _schema)
	{
		schema = _schema;
	}

	public void addChild(SoapValue _child)
	{
		dirty = false;
		// Children are expected to carry a name because indexOfName and getPropertyInfo rely on
		// it.
		DebugLog.check(!_child.getName().equals(""), strings[1]);
		children.add(_child);
	}

	public void insertChild(SoapValue _child, int _position)
	{
		dirty = false;
		DebugLog.check(!_child.getName().equals(""), strings[1]);
		// The position is clamped to 0..size: -3 inserts first, and 99 in a list of 2 appends at
		// index 2.
		_position = Math.max(0, Math.min(_position, children.size()));
		children.add(_position, _child);
	}

	public final void setDirty(boolean _dirty)
	{
		dirty = _dirty;
	}

	@Override
	public boolean isDirty()
	{
		return dirty;
	}

	@Override
	public boolean setFromObject(Object _value)
	{
		dirty = false;

		if (_value instanceof SoapComplexValue)
		{
			// Takes the children of a deep copy of the other value, so the two values do not share
			// a children list.
			children = ((SoapComplexValue)((SoapComplexValue)_value).copy()).children;
		}
		else if (_value instanceof KvmSerializable)
		{
			KvmSerializable soapObject = (KvmSerializable)_value;
			// treated marks existing children already filled during this call, so a property name
			// that repeats fills the next child of that name.
			boolean[] treated=new boolean[children.size()];
			PropertyInfo pinfo = new PropertyInfo();
			int count = soapObject.getPropertyCount();
			for (int j = 0; j < count; j++)
			{
				soapObject.getPropertyInfo(j, null, pinfo);
				String zName = pinfo.getName();
				int index = indexOfName(zName, 0, false);
				SoapValue nextValue=null;
				if (index>=0)
				{
					// look for the first child of that name not yet filled
					int i=index;
					// Skips filled children. Children added during this call lie beyond treated's
					// length and count as filled, so they are never reused.
					while (i>=0 && (i >= treated.length || treated[i]))
					{
						zName = pinfo.getName();
						i++;
						i = indexOfName(zName, i, false);
					}
					if (i>=0)
					{
						nextValue = getChild(i);
						if (i<treated.length)
						{
							treated[i]=true;
						}
					}
					else
					{
						// No unfilled child of that name remains, so a reset copy of the first one
						// is appended; for example, a third item property when only two item
						// children exist.
						nextValue = getChild(index).copy();
						nextValue.reset();
						addChild(nextValue);
					}
				}
				
				
				if (nextValue != null)
				{
					nextValue.setFromObject(soapObject.getProperty(j));
				}
				else
				{
					// A single unmatched property is treated as a wrapper, and its content is
					// matched instead.
					if (count==1)
					{
						return setFromObject(soapObject.getProperty(0));
					}
					if (schema != null)
					{
						// An unknown name is looked up in the schema. When the element resolves to
						// a non-empty type, a new child of that type is created, named after the
						// element, filled and appended.
						ElementNode nextNode=schema.getElement(zName);
						if (nextNode!=null)
						{
							WsResolvable dataType = nextNode.resolve();
							if (dataType!=null && !dataType.isEmpty())
							{
								nextValue = dataType.createValue();
								nextValue.setName(nextNode.getName());
								nextValue.setFromObject(soapObject.getProperty(j));
								addChild(nextValue);
							}
						}
					}
				}
			}
		}
		else if (_value instanceof Vector<?>)
		{
			Vector<?> v = (Vector<?>)_value;
			// Only the first element of a Vector is used; an empty Vector returns false.
			return (!v.isEmpty() ? setFromObject(v.get(0)) : false);
		}
		else
		{
			DebugLog.fail(strings[2]);
			return false;
		}
		// Returns true for any KvmSerializable, even if no property matched.
		return true;
	}

	/**
	 * When no direct child matches, the search goes on only into the first child, and only if it
	 * is complex, so nested wrappers are walked along their first child.
	 */
	public SoapValue findChild(String zName, boolean _bOnlySet)
	{
		int i = indexOfName(zName, 0, _bOnlySet);
		if (i >= 0)
		{
			return getChild(i);
		}
		else
		{
			if (!children.isEmpty())
			{
				SoapValue nextValue = children.get(0);
				if (nextValue instanceof SoapComplexValue)
				{
					return ((SoapComplexValue)nextValue).findChild(zName, _bOnlySet);
				}
			}
		}
		return null;
	}

	/**
	 * Keeps the first capacity children, resetting each one, and removes the rest through the
	 * iterator. With capacity 2 and five children, children 0 and 1 are reset and children 2 to 4
	 * are removed.
	 */
	@Override
	public void reset()
	{
		if (children!=null)
		{
			int i = 0;
			for (Iterator<SoapValue> iter = children.iterator(); iter.hasNext();)
			{
				SoapValue nextValue = iter.next();
				if (i < capacity)
				{
					nextValue.reset();
				}
				else
				{
					iter.remove();
				}
				i++;
			}
		}
	}

	public void replaceChild(SoapValue _child, int _index)
	{
		if (children!=null && _index >= 0 && _index < children.size())
		{
			// A replacement without a name takes the name of the child it replaces, so the
			// property name stays the same.
			if (_child.getName().equals(""))
			{
				_child.setName(children.get(_index).getName());
			}
			children.set(_index, _child);
		}
		else
		{
			DebugLog.fail(strings[0]);
		}
	}

	public void removeByName(String _name)
	{
		// Iterates backwards so that each removal does not shift the indices still to be visited.
		for (int j = children.size()-1; j >= 0; j--)
		{
			if (children.get(j).getName().equals(_name))
			{
				children.remove(j);
			}
		}
		
	}



	public void setNamespace(String _namespace)
	{
		namespace = _namespace;
	}

	@Override
	public boolean isComplex()
	{
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Object.clone copies the fields shallowly. The children list is then cloned, and each
		// entry is replaced by its own copy(), so the clone owns separate children while schema
		// stays shared.
		SoapComplexValue result = (SoapComplexValue)super.clone();
		if (children != null)
		{
			result.children = (ArrayList<SoapValue>)children.clone();
			int nombre = children.size();
			for (int i = 0; i < nombre; i++)
			{
				SoapValue nextValue = children.get(i);
				nextValue = nextValue.copy();
				result.children.set(i, nextValue);
			}
		}
		return result;
	}

	@Override
	public WDObjet getWDValue()
	{
		// A single child is unwrapped to its value; any other count, including zero, gives a new
		// WDChaine.
		if (children.size()==1)
		{
			SoapValue nextValue = children.get(0);
			return nextValue.getWDValue();
		}
		return new WDChaine();
	}

	@Override
	public boolean isValid()
	{
		// Valid only when there is at least one child and every child is valid; a null or empty
		// list is invalid.
		if (children!=null && !children.isEmpty())
		{
			for (int i = 0, count = children.size(); i < count; i++)
			{
				if (!children.get(i).isValid())
				{
					return false;
				}
			}
		}
		else
		{
			return false;
		}
		return true;
	}


	@Override
	public Object getProperty(int _index)
	{
		// Gives ksoap2 each child's getValue(): complex children return themselves, scalars return
		// their converted value.
		return children!=null?children.get(_index).getValue():null;
	}

	@SuppressWarnings({	"rawtypes" })
	@Override
	public int getPropertyCount()
	{
		return children!=null?children.size():0;
	}

	@SuppressWarnings({	"rawtypes" })
	@Override
	public void getPropertyInfo(int _index, Hashtable _arg1, PropertyInfo _info)
	{

		if (children!=null && _index >= 0 && _index < children.size())
		{
			SoapValue nextValue = children.get(_index);
			_info.name = nextValue.getName();

			_info.type = nextValue.getType();
			if (namespace != null)
			{
				_info.namespace = namespace;
			}
			// The flag is set or cleared explicitly because a caller may reuse one PropertyInfo
			// for every index, as setFromObject does.
			if (nextValue.isValid())
			{
				_info.flags |= PropertyInfo.TRANSIENT;
			}
			else
			{
				_info.flags &= ~PropertyInfo.TRANSIENT;
			}
		}

	}

	@Override
	public Object getValue()
	{
		return this;
	}


	@Override
	public final String getNamespace()
	{
		return namespace;
	}


	@SuppressWarnings({	"rawtypes" })
	@Override
	public Class getType()
	{
		return valueClass;
	}

	@Override
	public void release()
	{
		super.release();
		// Releases the children recursively before dropping the list.
		if (children!=null)
		{
			for (SoapValue nextValue : children)
			{
				nextValue.release();
			}
			children.clear();
			children = null;
		}
		schema=null;
	}

	@Override
	public void setProperty(int _index, Object _value)
	{
		if (children!=null && _index >= 0 && _index < children.size())
		{
			// The value is cast to SoapValue, so any other object raises ClassCastException;
			// indices out of range are ignored.
			children.set(_index, (SoapValue)_value);
		}
	}
}

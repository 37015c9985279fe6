/*
 * Base for single-value SOAP types, with a factory that maps schema atomic types to concrete value
 * classes. It keeps a valid flag that starts true and that both setWDValue and setFromObject
 * clear; SoapDateValue calls these through super before storing its own value. This class never
 * reports itself dirty.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ws.schema.DataType;

public abstract class SoapScalarValue extends AbstractSoapValue implements Cloneable
{
	private boolean valid=true;
	

	protected SoapScalarValue()
	{
		super();
	}

	/**
	 * Double and decimal share DoubleValue, base64 and hex binary share BinaryValue, and every
	 * type not listed, strings included, falls back to StringValue.
	 */
	public static final SoapScalarValue createForType(DataType _dataType)
	{
		SoapScalarValue result;
		switch (_dataType)
		{
			case ATOMIC_INTEGER :
				result=new IntegerValue();
				break;
			case ATOMIC_DOUBLE :
			case ATOMIC_DECIMAL :
				result=new DoubleValue();
				break;
			case ATOMIC_DATETIME :
				result=new DateTimeValue();
				break;
			case ATOMIC_DATE :
				result=new SoapDateValue();
				break;
			case ATOMIC_TIME :
				result=new TimeValue();
				break;
			case ATOMIC_LONG :
				result= new LongValue();
				break;
			case ATOMIC_BOOLEAN :
				result= new BooleanValue();
				break;
			case ATOMIC_BASE64BINARY :
			case ATOMIC_HEXBINARY :
				result= new BinaryValue();
				break;
			case ATOMIC_DURATION :
				result=new DurationValue();
				break;
			default:
				result= new StringValue();
				break;
		}
		return result;
	}

	@Override
	public void setWDValue(WDObjet valeur)
	{
	    valid = false;
	}

	@Override
	public boolean isDirty()
	{
	    return false;
	}

	@Override
	public boolean setFromObject(Object _value)
	{
		valid =false;
	    return true;
	}
	
	@Override
	public boolean isComplex()
	{
		return true;
	}
	
	
	/**
	 * The copy is shallow, so it shares object fields such as SoapWDValue's wdValue with the
	 * original.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	@Override
	public boolean isValid()
	{
	    return valid;
	}
	
	
	@Override
	public String getNamespace()
	{
		return "";
	}	

}

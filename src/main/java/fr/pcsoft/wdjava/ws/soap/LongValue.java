package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier8;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Holds a long SOAP value, filled from a WDObjet or from a message object and returned as a
 * WDEntier8, a boxed Long or text.
 */
public class LongValue extends SoapScalarValue
{
	private long value;
	public LongValue()
	{
		super();
		value=0;
	}
	@Override
	public void setWDValue( final WDObjet pObjet )
	{
		super.setWDValue( pObjet );
		value = pObjet.getLong( );
	}
	@Override
	public boolean setFromObject( final Object pValeur )
	{
		super.setFromObject( pValeur );
		if ( pValeur instanceof Number )
		{
			// Any Number goes through longValue, so a Double of 2.7 from the message becomes 2.
			value=((Number)pValeur).longValue();
		}
		else if (pValeur instanceof SoapObject && ((SoapObject)pValeur).getPropertyCount()==0) {
			// An element with no properties reads as 0 without being parsed.
			value=0;
		}
		else
		{
			// Other objects are parsed from their text by CoreUtils.parseLong, and null gives 0.
			value=(pValeur!=null)?CoreUtils.parseLong( pValeur.toString() ):0;
		}
		return true;
	}
	@Override
	public void reset()
	{
		value=0;
	}
	@Override
	public WDObjet getWDValue()
	{
		return new WDEntier8( value );
	}
	@Override
	public Object getValue()
	{
		return Long.valueOf(value);
	}
	@Override
	public Class getType()
	{
		return PropertyInfo.LONG_CLASS;
	}
	@Override
	public void release()
	{
		
	}
	@Override
	public String toString()
	{
		return String.valueOf(value);
	}
}

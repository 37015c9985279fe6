/*
 * Holds an int SOAP value, filled from a WDObjet or from a message object and returned as a
 * WDEntier, a boxed Integer or text.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class IntegerValue extends SoapScalarValue
{
	private int value;
	public IntegerValue()
	{
		super();
		value=0;
	}
	@Override
	public void setWDValue( final WDObjet pObjet )
	{
		super.setWDValue( pObjet );
		value = pObjet.getInt( );
	}
	@Override
	public boolean setFromObject( final Object pValeur )
	{
		super.setFromObject( pValeur );
		if ( pValeur instanceof Number )
		{
			// Any Number goes through intValue, so a Long or Double from the message is narrowed,
			// e.g. 3.9 becomes 3.
			value=((Number)pValeur).intValue();
		}
		else if (pValeur instanceof SoapObject && ((SoapObject)pValeur).getPropertyCount()==0) {
			// An element with no properties reads as 0 without being parsed.
			value=0;
		}
		else
		{
			// Other objects are parsed from their text by CoreUtils.parseInt, and null gives 0.
			value=(pValeur!=null)?CoreUtils.parseInt( pValeur.toString() ):0;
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
		return new WDEntier( value );
	}
	@Override
	public Object getValue()
	{
		return Integer.valueOf(value);
	}
	@Override
	public Class getType()
	{
		return PropertyInfo.INTEGER_CLASS;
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

/*
 * Holds a double SOAP value set from a WDObjet or from a message object, and returned as a WDReel,
 * a boxed Double or text.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDReel;

import org.ksoap2.serialization.SoapObject;

public class DoubleValue extends SoapScalarValue
{
	private double value;
	public DoubleValue()
	{
		super();
		value=0;
	}
	@Override
	public void setWDValue( final WDObjet pObjet )
	{
  		super.setWDValue( pObjet );
  		value = pObjet.getDouble( );
	}
	@Override
	public boolean setFromObject( final Object pValeur )
	{
		super.setFromObject( pValeur );
		if (pValeur instanceof Number )
		{
			// Any Number subclass is converted through doubleValue, e.g. an Integer 3 becomes 3.0.
			value=((Number)pValeur).doubleValue();
		}
		else if (pValeur instanceof SoapObject && ((SoapObject)pValeur).getPropertyCount()==0) {
			value=0;
		}
		else
		{
			// Text goes through CoreUtils.parseDouble. Null gives 0, as does an empty SoapObject
			// above.
			value=(pValeur!=null)?CoreUtils.parseDouble( pValeur.toString() ):0;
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
		return new WDReel( value );
	}
	@Override
	public Object getValue()
	{
		return Double.valueOf(value);
	}
	@Override
	public Class getType()
	{
		return Double.class;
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

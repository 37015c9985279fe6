/*
 * Holds a boolean SOAP value, set from a WDObjet or from an object read from a SOAP message, and
 * returned as a WDBooleen, a Boolean or its text.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class BooleanValue extends SoapScalarValue
{
	private boolean value;
	public BooleanValue()
	{
		super();
		value=false;
	}
	@Override
	public void setWDValue( final WDObjet pObjet )
	{
		super.setWDValue( pObjet );
		value = pObjet.getBoolean( );
	}
	@Override
	public boolean setFromObject( final Object pValeur )
	{
		super.setFromObject( pValeur );
		if (pValeur instanceof Boolean )
		{
			value=((Boolean)pValeur).booleanValue();
		}
		else if (pValeur instanceof SoapObject && ((SoapObject)pValeur).getPropertyCount()==0) {
			value=false;
		}
		else
		{
			// Other objects go through CoreUtils.parseBoolean on their text, and null gives false.
			value=(pValeur!=null)?CoreUtils.parseBoolean( pValeur.toString() ):false;
		}
		return true;
	}
	@Override
	public void reset()
	{
		value=false;
	}
	@Override
	public WDObjet getWDValue()
	{
		return new WDBooleen( value );
	}
	@Override
	public Object getValue()
	{
		return Boolean.valueOf(value);
	}
	@Override
	public Class getType()
	{
		return PropertyInfo.BOOLEAN_CLASS;
	}
	
	/**
	 * Nothing to free here, so the value stays as it was.
	 */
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

/*
 * Holds a string SOAP value, taken from a WDObjet's getString or from any object's text form, and
 * returned as a WDChaine or as the raw string.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class StringValue extends SoapScalarValue
{
	private String value;
	public StringValue()
	{
		super();
		value="";
	}
	@Override
	public void setWDValue( final WDObjet pObjet )
	{
		super.setWDValue( pObjet );
		value = pObjet.getString( );
	}
	@Override
	public boolean setFromObject( final Object pValeur )
	{
		super.setFromObject( pValeur );
		// An element with no properties reads as "" instead of storing the SoapObject's own
		// toString.
		if (pValeur instanceof SoapObject && ((SoapObject)pValeur).getPropertyCount()==0) {
			value="";
		}
		else
		{
			// Null also gives "", so value is null only after release, when toString then returns
			// null.
			value=(pValeur!=null)?pValeur.toString():"";
		}
		return true;
	}
	@Override
	public void reset()
	{
		value="";
	}
	@Override
	public WDObjet getWDValue()
	{
		return new WDChaine( value );
	}
	@Override
	public Object getValue()
	{
		return value;
	}
	@Override
	public Class getType()
	{
		return PropertyInfo.STRING_CLASS;
	}
	@Override
	public void release()
	{
		value=null;
	}
	@Override
	public String toString()
	{
		return value;
	}
}

/*
 * Holds a time SOAP value as a WDHeure in the inherited wdValue field. It is returned to callers
 * as a string from CoreUtils.formatHeure, or "" when no time is held.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDHeure;

import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class TimeValue extends SoapWDValue
{
	public TimeValue()
	{
		super();
	}
	@Override
	public void setWDValue( final WDObjet pObjet )
	{		
		super.setWDValue( pObjet );
		// On test si c est une donnee Heure
		final WDHeure l = pObjet.checkType( WDHeure.class );
		if( l == null )
		{
			// je converti l'objet en Heure
			wdValue = CoreUtils.toHeure( pObjet, true );
		}
		else
		{
			// je cree une copie de l'objet
			wdValue = l.getClone( );
		}
	}
	@Override
	public boolean setFromObject( final Object pValeur )
	{
		super.setFromObject( pValeur );
		if ( pValeur == null )
		{
			// Null clears the time, so getValue then returns "".
			wdValue = null;
		}
		else if (pValeur instanceof Date)
		{
			// A Date is formatted by CoreUtils.formatTimeValue, and that result builds the
			// WDHeure.
			wdValue = new WDHeure( CoreUtils.formatTimeValue( (Date) pValeur ) );
		}
		else if (pValeur instanceof SoapObject && ((SoapObject)pValeur).getPropertyCount()==0) {
			// An empty SoapObject gives a WDHeure built with no argument instead of being parsed.
			wdValue=new WDHeure();
		}
		else
		{
			WDHeure l = new WDHeure( );
			// Other text is parsed into a fresh WDHeure, and whatever CoreUtils.parseHeure returns
			// is stored.
			wdValue = CoreUtils.parseHeure( pValeur.toString(), l );
		}
		return true;
	}

	@Override
	public Object getValue()
	{
		return wdValue!=null?CoreUtils.formatHeure( (WDHeure) wdValue ):"";
	}
}

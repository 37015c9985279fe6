/*
 * Holds a date-time SOAP value in the inherited wdValue field as a WDDateHeure. It is returned to
 * callers as a string built by CoreUtils.formatDateHeure.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDDateHeure;

import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class DateTimeValue extends SoapWDValue
{
	public DateTimeValue()
	{
		super();
	}
	@Override
	public void setWDValue( final WDObjet pObjet )
	{		
		super.setWDValue( pObjet );
		// On test si c est une donnee DateHeure
		final WDDateHeure l = pObjet.checkType( WDDateHeure.class );
		if( l == null )
		{
			// je converti l'objet en dateheure
			wdValue = CoreUtils.toDateHeure( pObjet, true, true );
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
			// A null input leaves wdValue null, which getValue turns into an empty string.
			wdValue = null;
		}
		else
		{
			if (pValeur instanceof Date)
			{
				wdValue = new WDDateHeure( CoreUtils.formatDateTime( (Date) pValeur ) );
			}
			else if (pValeur instanceof SoapObject && ((SoapObject)pValeur).getPropertyCount()==0) {
				// An empty SoapObject gives a WDDateHeure built with no argument instead of being
				// parsed.
				wdValue=new WDDateHeure();
			}
			else
			{
				WDDateHeure l = new WDDateHeure( );
				// The text is parsed into a fresh WDDateHeure passed to CoreUtils.parseDateHeure,
				// and the return value of that call is what gets stored.
				wdValue = CoreUtils.parseDateHeure( pValeur.toString(), l );
			}
		}
		return true;
	}

	@Override
	public Object getValue()
	{
		return wdValue!=null?CoreUtils.formatDateHeure( (WDDateHeure) wdValue ):"";
	}
}

/*
 * Holds a binary SOAP value as a byte array, filled from a WDObjet or from an object read from a
 * message, and returned as a WDBuffer or as the array itself.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ws.binary.BinaryMarshal;

public class BinaryValue extends SoapScalarValue
{
	private byte[] data;
	public BinaryValue()
	{
		super();
		data=null;
	}
	@Override
	public void setWDValue( final WDObjet pObjet )
	{
		super.setWDValue( pObjet );
		data = pObjet.getDonneeBinaire( );
	}
	@Override
	public boolean setFromObject( final Object pValeur )
	{
		super.setFromObject( pValeur );
		if (pValeur instanceof byte[] )
		{
			// A byte array is stored as the same reference, with no copy made.
			data=(byte[]) pValeur;
		}
		else if (pValeur!=null)
		{
			// Any other non-null value goes through its text form, CoreUtils.decodeBinaryText,
			// then CoreUtils.stringToBytes.
			data=CoreUtils.stringToBytes( CoreUtils.decodeBinaryText( pValeur.toString()) );
		}
		else
		{
			// Null gives an empty array rather than null, so only reset or release leave data
			// null.
			data=new byte[0];
		}
		return true;
	}
	@Override
	public void reset()
	{
		data=null;
	}
	@Override
	public WDObjet getWDValue()
	{
		return new WDBuffer( data );
	}
	@Override
	public Object getValue()
	{
		return data;
	}
	@Override
	public Class getType()
	{
		return BinaryMarshal.byteArrayType;
	}
	
	@Override
	public void release()
	{
		data=null;
	}
	@Override
	public String toString()
	{
		return "";
	}
}

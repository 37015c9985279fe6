/*
 * Scalar base that stores its value as a WDObjet. reset drops the value, release also releases it,
 * and getType reports the concrete subclass.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;

public abstract class SoapWDValue extends SoapScalarValue
{
	protected WDObjet wdValue = null;

	@Override
	public void reset()
	{
		wdValue = null;
	}

	@Override
	public WDObjet getWDValue()
	{
		return wdValue;
	}
	
	
	@Override
	public Class getType()
	{
		return getClass();
	}
	
	@Override
	public void release()
	{
		if (wdValue!=null)
		{
			wdValue.release();
			wdValue=null;
		}
	}
	
	@Override
	public String toString()
	{
		return getValue().toString();
	}
}

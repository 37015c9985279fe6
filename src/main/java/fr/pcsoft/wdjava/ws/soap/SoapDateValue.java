/*
 * Date scalar that stores its value as a WDDate and converts it to the SOAP date form on output. A
 * value from the application is copied when it is a WDDate and converted otherwise. A value from a
 * response is read from a java.util.Date, from an empty SoapObject, which gives a blank date, or
 * from the text of any other object.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDDate;

import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class SoapDateValue extends SoapWDValue
{
	@Override
	public void setWDValue(WDObjet _value)
	{
		super.setWDValue(_value);
		// A WDDate is copied through getClone; anything else is converted by CoreUtils.toDate.
		WDDate date=_value.checkType(WDDate.class);
		if (date==null)
		{
			wdValue=CoreUtils.toDate(_value,true,true);
		}
		else
		{
			wdValue=date.getClone();
		}
	}
	
	@Override
	public boolean setFromObject(Object _value)
	{
		super.setFromObject(_value);
		if (_value instanceof Date)
		{
			wdValue = new WDDate(CoreUtils.formatDateValue((Date)_value));
		}
		else
		{
			if (_value instanceof SoapObject)
			{
				SoapObject soapObject = (SoapObject)_value;
				int nbProperty = soapObject.getPropertyCount();
				// An object with no properties gives a default WDDate instead of having its text
				// parsed.
				if (nbProperty==0)
				{
					wdValue=new WDDate();
					return true;
				}
			}
			WDDate date = new WDDate();
			// A null input is parsed as an empty string.
			wdValue = CoreUtils.parseDate(_value!=null?_value.toString():"", date);
		}
		return true;
	}
	

	
	@Override
	public Object getValue()
	{
		// An unset value is sent as an empty string.
		return wdValue!=null?CoreUtils.toSoapDate((WDDate)wdValue):"";
	}

}

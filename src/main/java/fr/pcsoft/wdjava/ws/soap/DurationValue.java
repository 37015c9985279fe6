/*
 * Holds a duration SOAP value as year, month, day, hour, minute, second and millisecond fields
 * plus a sign. setWDValue splits a WDDuree's day count into years, months and days, and getWDValue
 * folds them back the same way. setFromObject parses text of the form [sign]P…Y…M…DT…H…M…S with an
 * optional fraction of seconds, and a failed parse is logged and leaves every field at zero.
 * toString writes the fields back as text.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDDuree;

public class DurationValue extends SoapScalarValue
{
	// Encoded string constants
	private static final String[] encodedStrings = {
		xorDecode(stringToChars("")),
		xorDecode(stringToChars("")),
		xorDecode(stringToChars("")),
		xorDecode(stringToChars("")),
		xorDecode(stringToChars("")),
		xorDecode(stringToChars("")),
		xorDecode(stringToChars("")),
		xorDecode(stringToChars("")),
		xorDecode(stringToChars("")),
		xorDecode(stringToChars("")),
		xorDecode(stringToChars("")),
		xorDecode(stringToChars("")),
		xorDecode(stringToChars("")),
		xorDecode(stringToChars("")),
		xorDecode(stringToChars("")),
		xorDecode(stringToChars("")),
		xorDecode(stringToChars("")),
		xorDecode(stringToChars("")),
		xorDecode(stringToChars("")),
		xorDecode(stringToChars("")),
		xorDecode(stringToChars("")),
		xorDecode(stringToChars(""))
	};
	
	// XOR-based string decoding
	private static String xorDecode(final char[] encodedStr) {
		for (int l = 0, len = encodedStr.length; len > l; l++) {
		    char nextSymbol = encodedStr[l];
		    int nextByte;
		    switch (l % 5) {
		    case 0:
		        nextByte = 94;
		        break;
		    case 4:
		    case 3:
		        nextByte = 41;
		        break;
		    case 2:
		        nextByte = 77;
		        break;
		    case 1:
		    default:
		        nextByte = 69;
		    }
		    encodedStr[l] = (char)(nextSymbol ^ nextByte);
		}
		return new String(encodedStr).intern();
	}
	private static char[] stringToChars(final String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) chars[0] ^= 41;
		return chars;
	}
	/**
	 * Day counts used to split and rebuild the day total: HOUR_UNITS is 360 and MINUTE_UNITS is
	 * 30.
	 */
	private static final int HOUR_UNITS = 12*30;
	private static final int MINUTE_UNITS = 30;
	private int years;
	private int months;
	private int days;
	private int hours;
	private int minutes;
	private int seconds;
	private int fraction;
	private boolean negative;
	public DurationValue()
	{
		super();
		years=months=days=hours=minutes=seconds=fraction=0;
		negative=false;
	}
	@Override
	public void setWDValue( final WDObjet pObjet )
	{
		super.setWDValue( pObjet );
		WDDuree l = CoreUtils.toDuree( pObjet );
		// Example: 400 days gives years 400/360=1, months (400-360)/30=1 and days 400-360-30=10.
		// getWDValue rebuilds 360+30+10=400.
		years=l.getDays()/HOUR_UNITS;
		months=(l.getDays()-(years*HOUR_UNITS))/MINUTE_UNITS;
		days=l.getDays()-(years*HOUR_UNITS)-(months*MINUTE_UNITS);
		hours=l.getHours();
		minutes=l.getMinutes();
		seconds=l.getSeconds();
		fraction=l.getMilliseconds();
		negative=l.isNegative();
	}
	@Override
	public boolean setFromObject( final Object pValeur )
	{
		super.setFromObject( pValeur );
		// Null becomes "", which the check below rejects like any empty text.
		final String value=(pValeur!=null)?pValeur.toString():"";
		boolean errorOccured=false;
		try
		{		
			if( value.equals( "" ) )
			{
				throw new IllegalArgumentException( this.encodedStrings[0x4] );
			}
			
			final int valueLength = value.length( );
			int index = 0;
	
			//Test the negative flag
			final char curChar = value.charAt( index );
			boolean negate = false;
	
			if( curChar == '-' )
			{
				negate = true;
				index++;
			}
			else if( curChar == '+' )
			{
				negate = false;
				index++;
			}
	
			//Check that we have a 'P'
			if( value.charAt( index ) != 'P' )
			{
				throw new IllegalArgumentException(this.encodedStrings[0x10]);
			}
			index++;
	
			//Each components
			int years = -1;
			// Each component starts at -1 to mark it as unseen, which the duplicate and order
			// checks rely on.
			int months = -1;
			int days = -1;
			int hours = -1;
			int minutes = -1;
			int seconds = -1;
			int milliSeconds = -1;
	
			// start holds the whole seconds read before a '.', or -1 when no fraction is pending.
			int start = -1;
			boolean isTime = false;
	
			StringBuilder buffer = new StringBuilder();
			// Digits collect in buffer, and each letter or '.' closes the number collected so far.
			for( int v = index; v < valueLength; v++)
			{
				int tempMilliseconds;
				final char ch = value.charAt( v );
	  
				if( Character.isDigit( ch ) )
				{
					buffer.append( ch );
				}
				else if( ch == 'T' )
				{
					if( isTime )
					{
						throw new IllegalArgumentException( this.encodedStrings[0x7] );
					}
					else
					{
						isTime = true;
					}
				}
				else
				{
					tempMilliseconds = 0;
					if( buffer.length( ) > 0 )
					{
						try
						{
							// After a '.', the digits are padded and then cut to three so they
							// read as milliseconds: "5" becomes "500" and "12345" becomes "123".
							tempMilliseconds = Integer.parseInt( start >= 0 ? ( buffer + "00" ).substring( 0, 3 ) : buffer.toString( ) );
						}
						catch( NumberFormatException numberformatexception )
						{
							throw new IllegalArgumentException( this.encodedStrings[0x9] );
						}

						//Reset the digit buffer
						buffer.setLength( 0 );
					}
					
					// A pending fraction must be closed by 'S' in the time part. Trace for
					// "PT1.5S": '.' stores 1 in start, then 'S' sets seconds to 1 and milliseconds
					// to 500.
					if( start >= 0 )
					{
						if( ch == 'S' )
						{
							if( isTime == false )
							{
								throw new IllegalArgumentException( this.encodedStrings[0x0] );
							}
							if( seconds != -1 )
							{
								throw new IllegalArgumentException( this.encodedStrings[0x1] );
							}
							seconds = start;
							milliSeconds = tempMilliseconds;
							start = -1;
						}
						else
						{
							throw new IllegalArgumentException( this.encodedStrings[0xc] );
						}
					}
					else if( ch == '.' )
					{
						//Found the whole seconds before a fractional part
						//And the next has to be a 'S'
						start = tempMilliseconds;
					}
					else
					{
						// In the time part, H, M and S must each come at most once and in that
						// order. Y and D are refused there, and other letters are passed over.
						if( isTime )
						{
							if( ch == 'Y' || ch == 'D' )
							{
								throw new IllegalArgumentException( this.encodedStrings[0xf] );
							}
							if( ch == 'S' )
							{
								if( seconds != -1 )
								{
									throw new IllegalArgumentException( this.encodedStrings[0x1] );
								}
								seconds = tempMilliseconds;
								milliSeconds = 0;
							}
							else if( ch == 'M' )
							{
								if( minutes != -1 )
								{
									throw new IllegalArgumentException( this.encodedStrings[0x11] );
								}
								if( seconds != -1 )
								{
									throw new IllegalArgumentException( this.encodedStrings[0x5] );
								}
								minutes = tempMilliseconds;
							}
							else if( ch == 'H' )
							{
								if( hours != -1 )
								{
									throw new IllegalArgumentException( this.encodedStrings[0x8] );
								}
								if( minutes != -1 )
								{
									throw new IllegalArgumentException( this.encodedStrings[0x6] );
								}
								if( seconds != -1 )
								{
									throw new IllegalArgumentException( this.encodedStrings[0x12] );
								}
								hours = tempMilliseconds;
							}
						}
						else
						{
							// Before 'T', H and S are refused, and Y, M and D must keep that
							// order. For example, "P1D2M" fails because months come after days.
							if( ch == 'H' || ch == 'S' )
							{
								throw new IllegalArgumentException( this.encodedStrings[0x13] );
							}
					
							if( ch == 'Y' )
							{
								if( years != -1 )
								{
									throw new IllegalArgumentException( this.encodedStrings[0xb] );
								}
								if( months != -1 )
								{
									throw new IllegalArgumentException( this.encodedStrings[0x2] );
								}
								if( days != -1 )
								{
									throw new IllegalArgumentException( this.encodedStrings[0x14] );
								}
								years = tempMilliseconds;
							}
							else if( ch == 'M' )
							{
								if( months != -1 )
								{
									throw new IllegalArgumentException( this.encodedStrings[0xe] );
								}
								if( days != -1 )
								{
									throw new IllegalArgumentException( this.encodedStrings[0xd] );
								}
								months = tempMilliseconds;
							}
							else if( ch == 'D' )
							{
								if( days != -1 )
								{
									throw new IllegalArgumentException( this.encodedStrings[0x3] );
								}
								days = tempMilliseconds;
							}
						}
					}
				}
			}
	  
			// Components never seen become 0. For example, "-PT2H" gives hours 2 and negative
			// true.
			this.years = ( years == -1 ) ? 0	: years;
			this.months = ( months == -1 ) ? 0	: months;
			this.days = ( days == -1 ) ? 0	: days;
			this.hours = ( hours == -1 ) ? 0	: hours;
			this.minutes = ( minutes == -1 ) ? 0	: minutes;
			this.seconds = ( seconds == -1 ) ? 0	: seconds;
			this.fraction = ( milliSeconds == -1 ) ? 0	: milliSeconds;
			negative = negate;
		}
		catch( final IllegalArgumentException ie )
		{
			// NumberFormatException extends IllegalArgumentException, so number errors land here
			// too.
			errorOccured=true;
			DebugLog.log(this.encodedStrings[0xa]+ie.getMessage() );
		}
		// All fields are zeroed, overwriting any earlier value, and true is still returned.
		if (errorOccured)
		{
			this.years=this.months=this.days=this.hours=this.minutes=this.seconds=this.fraction=0;
			this.negative=false;
		}
		return true;
	}
	@Override
	public void reset()
	{
		this.years=this.months=this.days=this.hours=this.minutes=this.seconds=this.fraction=0;
		this.negative=false;
	}
	@Override
	public WDObjet getWDValue()
	{
		// The sign is passed to WDDuree as -1 or 1.
		return new WDDuree(( years * HOUR_UNITS ) + ( months * MINUTE_UNITS ) + days,this.hours,this.minutes,this.seconds,this.fraction,this.negative ? -1 : 1 );
	}
	@Override
	public Object getValue()
	{
		// Callers receive the DurationValue itself, whose toString gives the text form.
		return this;
	}
	@Override
	public Class getType()
	{
		return getClass();
	}
	@Override
	public void release()
	{
		
	}
	@Override
	public String toString()
	{
		// All fields are written even when zero, e.g. one day and two hours give P0Y0M1D, then
		// encodedStrings[0x15], then 2H0M0S.
		final StringBuilder buffer = new StringBuilder();
		try
		{
			buffer.append('P');
			buffer.append(this.years);
			buffer.append('Y');
			buffer.append(this.months);
			buffer.append('M');
			buffer.append(this.days);
			buffer.append(this.encodedStrings[0x15]);
			buffer.append(this.hours);
			buffer.append('H');
			buffer.append(this.minutes);
			buffer.append('M');
			buffer.append(this.seconds);
			if(fraction != 0){
				buffer.append('.');
				// Adding 1000 and dropping the first digit pads to three digits: fraction 5 gives
				// "1005", then "005".
				buffer.append(Integer.toString(this.fraction + 1000).substring(1));
			}
		}
		catch( final IllegalArgumentException e )
		{
			throw e;
		}
		buffer.append('S');
  
		return buffer.toString();
	}
}

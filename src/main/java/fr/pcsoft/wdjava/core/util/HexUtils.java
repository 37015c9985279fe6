/*
 * Converts between numbers or byte arrays and hexadecimal text, and reports malformed input
 * through WDErreurManager. parseHexLong reads a hex string into a long. formatHex renders a
 * WDObjet's int or long value as zero-padded upper-case digits with optional grouping. formatBytes
 * and parseBytes turn byte arrays into hex text and back, in groups of 1, 2 or 4 bytes. The
 * message formats and texts they use come from the strings table, picked by position.
 */
package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier8;

import java.io.ByteArrayOutputStream;

public class HexUtils {

	private static final String[] strings = new String[] {
  	decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};
	
	/**
	 * Long.parseLong accepts a leading minus sign, so "-ff" returns -255 without reaching the
	 * fallback.
	 */
	public static final long parseHexLong( final String v ) {
		try {
			return Long.parseLong(v, 16);
    }
    catch ( NumberFormatException e ) {
    	// Scans the characters so that an invalid one can be named in the error message.
    	for( int i=0,n=v.length(); i < n; i++ ) {
    		char c = v.charAt(i);
    		switch (c) {
				case '0':case '1':case '2':case '3':case '4':
				case '5':case '6':case '7':case '8':case '9':
				case 'A':case 'B':case 'C':case 'D':case 'E':case 'F':
				case 'a':case 'b':case 'c':case 'd':case 'e':case 'f':
					break;
				default:
	    			WDErreurManager.signalerErreur(new String[]{MessageFormatter.formatMessage(strings[6],String.valueOf(c))});
			}
    	}
    	// only hex digits: a value above the signed maximum is read as unsigned 64 bits; an empty or longer value is an error
    	try {
    		// For example, sixteen 'f' digits overflow parseLong but give -1L here.
    		return Long.parseUnsignedLong(v, 16);
    	}
    	catch ( NumberFormatException e2 ) {
    		WDErreurManager.signalerErreur(new String[]{MessageFormatter.getMessage(strings[2])});
    	}
    }
    // Reached only after an error has been signalled.
    return 0L;
	}

	public static final String toHex(final byte v) {
		// The byte is masked with 0xFF so that negative bytes format as 0-255.
		return String.format(strings[0],0xFF&v);
	}
	
	/**
	 * Uses 8 digits for int values and 16 when the value checks as WDEntier8 and is read as a
	 * long.
	 */
	public static final String formatHex(final WDObjet v,final int mode) {
		int nbCarac=8;
		final StringBuilder vSb=new StringBuilder();
		if (v.getValeur().checkType(WDEntier8.class)!=null) {
			nbCarac=16;
			vSb.append(Long.toHexString(v.getLong()).toUpperCase());
		}
		else
			vSb.append(Integer.toHexString(v.getInt()).toUpperCase());
		while (vSb.length()<nbCarac)
			vSb.insert(0,'0');
		// mode is the group size. Zero, a negative value, or a value of at least the digit count
		// means no grouping.
		int nb=Math.max(0,mode);
		if(nb>0 && nb<nbCarac) {
			// Groups of nb digits counted from the right, the first group holds the remainder
			int i=nbCarac%nb;
			// For 8 digits in groups of 3: i = 2 gives "12 345678", then i = 6 gives "12 345 678",
			// and i = 10 ends the loop. With groups of 4 the remainder is 0, so only "1234 5678"
			// results.
			if(i>0) {
				vSb.insert(i,' ');
				i++;
			}
			while((i+=nb)<vSb.length()) {
				vSb.insert(i,' ');
				i++;
			}
		}
		return vSb.toString();
	}
	
	/**
	 * mode is the number of bytes per group. saut is the number of bytes per line, and its 0x200
	 * bit selects big-endian group order. Any other mode signals an error and returns "".
	 */
	public static final String formatBytes(final byte[] v,int mode,int saut) {
		int nb=v.length;
		String result;
		
		if (mode != 1 && mode != 2 && mode != 4) {
			WDErreurManager.signalerErreur(new String[]{MessageFormatter.getMessage(strings[1])});
			result = "" ;
		}
		else {

			boolean bigEndian=false;
			if((saut&0x200)>0) {
				saut&=~0x200;
				bigEndian=true;
			}
			// A line length of 0 defaults to 16 bytes, and a line is never shorter than one group:
			// mode 4 with saut 2 gives 4.
			saut=Math.max((saut==0)?16:saut,mode);
			final StringBuilder sb=new StringBuilder(nb<<1);
			int i=0;
			int bytesOnLine=0;
			while(i<nb) {
				// Trailing bytes that don't fill a whole group are written one by one
				if(mode==2 && i+1>=nb)
					mode=1;
				if(mode==4 && i+3>=nb)
					mode=1;
				if( mode==1 ) {
					sb.append(toHex(v[i]));
					i++;
					bytesOnLine++;
				}
				else if( mode==2 ) {
					// Little-endian by default: bytes 0x12, 0x34 give 0x3412, or 0x1234 with the
					// big-endian flag.
					final int val=bigEndian?((v[i]&0xFF)<<8)+(v[i+1]&0xFF):((v[i+1]&0xFF)<<8)+(v[i]&0xFF);
					i+=2;
					bytesOnLine+=2;
					sb.append(String.format(strings[3],val));
				}
				else if( mode==4) {
					final int val=bigEndian?((v[i]&0xFF)<<24)+((v[i+1]&0xFF)<<16)+((v[i+2]&0xFF)<<8)+(v[i+3]&0xFF):((v[i+3]&0xFF)<<24)+((v[i+2]&0xFF)<<16)+((v[i+1]&0xFF)<<8)+(v[i]&0xFF);
					i+=4;
					bytesOnLine+=4;
					sb.append(String.format(strings[4],val));
				}
				// Once a line holds saut bytes, the strings[5] separator is written instead of a
				// space. Nothing is written after the last group.
				if( bytesOnLine>=saut && i<nb ) {
					sb.append(strings[5]);
					bytesOnLine=0;
					continue;
				}
				if( i<nb )
					sb.append(' ');
	  		}
	  		result = sb.toString();
		}
  	return result;
	}

	/**
	 * Reads pairs of hex digits, skips spaces and line breaks between pairs, and gathers the bytes
	 * into groups of mode bytes.
	 */
	public final static byte[] parseBytes(final String s,final int mode) {
		byte[] result;
		if (mode != 1 && mode != 2 && mode != 4) {
			WDErreurManager.signalerErreur(new String[]{MessageFormatter.getMessage(strings[1])});
			result = new byte[0] ;
		}
		else {
				
			final int nb=s.length();
			
			final ByteArrayOutputStream baos=new ByteArrayOutputStream();
			final byte[] bb=new byte[mode];
			int posSeq=0;
			
			for(int i=0;i<nb;) {
				char c = s.charAt(i);
				switch (c) {
					case ' ':case '\r':case '\n':
						i++;
						continue;
					case '0':case '1':case '2':case '3':case '4':
					case '5':case '6':case '7':case '8':case '9':
					case 'A':case 'B':case 'C':case 'D':case 'E':case 'F':
					case 'a':case 'b':case 'c':case 'd':case 'e':case 'f':
						break;
					default:
		    			WDErreurManager.signalerErreur(new String[]{MessageFormatter.getMessage(strings[2])});
				}
				
				// A digit needs a second one after it to make a byte.
				if( i + 1 >= nb )
	    			{
	    				WDErreurManager.signalerErreur(new String[]{MessageFormatter.getMessage(strings[2])});
	    			}
				final char c2=s.charAt(i+1);
				
				// The second digit is taken directly, with no whitespace skipped: "4f" gives (4 <<
				// 4) + 15 = 0x4F.
				final byte b=(byte)( (Character.digit(c,16)<<4) + Character.digit(c2,16) );
				
				if( posSeq<mode )
					bb[posSeq++]=b;
				
				final boolean atEnd = ( i+=2 ) >= nb ;  
				// A short final group is also written out: with mode 2, "0102 03" gives the bytes
				// 02 01 03.
				if( posSeq == mode || atEnd )
				{
					// Each group is written in reverse byte order
					for( int j=posSeq-1; j >= 0; j-- )
					{
						baos.write( bb[j] );
					}
					posSeq = 0;
				}
			}
			result = baos.toByteArray();
		}
  	return result;
	}

	private static String decode(char[] chars) {
		final int len = chars.length;
		for( int i=0; i < len; i++ ) {
			final char cle = switch( i % 5 ) {
				case 0  -> 0x16;
				case 1  -> 0x2F;
				case 2  -> 0x75;
				case 3  -> 0x3F;
				default -> 0x3C;
			};
			chars[i] ^= cle;
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String str) {
		final char[] c = str.toCharArray();
		if( c.length == 1 ) {
			c[0] ^= 0x3C;
		}
		return c;
	}


	public static final char[] HEX_DIGITS = new char[]{'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
}

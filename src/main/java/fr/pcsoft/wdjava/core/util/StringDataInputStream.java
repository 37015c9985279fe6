/*
 * Adds to DataInputStream a reader for strings stored as a 4-byte int length followed by bytes.
 * The length counts one extra trailing byte, which is read and discarded.
 */
package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StringDataInputStream extends DataInputStream {

  public StringDataInputStream( InputStream in ) {
    super(in);
  }

 private static final String[] strings = new String[] {
  decode(toChars("")),
  decode(toChars(""))
 };
 
 private static char[] toChars(String str) {
	 final char[] c = str.toCharArray();
	 if( c.length == 1 ) {
		 c[0] ^= 0x38;
	 }
	 return c;
 }

 private static String decode(char[] chars) {
	 final int len = chars.length;
	 for( int i=0; i < len; i++ ) {
		 final char cle = switch( i % 5 ) {
			 case 0  -> 0x2A;
			 case 1  -> 0x02;
			 case 2  -> 0x29;
			 case 3  -> 0x32;
			 default -> 0x38;
		 };
		 chars[i] ^= cle;
	 }
	 return new String(chars).intern();
 }
 
 public final String readString() throws IOException
 {
   String r;
   final int length = readInt();
		// A length of 0 or less gives null. Only a negative length fails the DebugLog.check.
		if( length <= 0 ) {
			DebugLog.check(length == 0, strings[0]);
			r = null;
		}
		else if( length == 1 ) {
			r="";
			read();
		}
		else {
			// A length of 4 reads 3 content bytes and then discards the fourth. The content is
			// decoded by CoreUtils.bytesToString with the second entry of strings.
			final byte[] b = new byte[length-1];
			readFully(b,0,b.length);
			read();
			r = CoreUtils.bytesToString(b, strings[1]);
		}
		return r;
 }
}

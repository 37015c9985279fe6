/*
 * Fixed set of ByteSignature keys, each carrying a label and a code, created only as the four
 * static constants. The constructor also records the longest identifier length across all keys in
 * a static field, which getMaxSignatureLength returns.
 */
package fr.pcsoft.wdjava.ui.widgets;

import fr.pcsoft.wdjava.file.ByteSignature;

final class SymbolKey extends ByteSignature{

	/**
	 * Declared before the constants so its zero initializer runs first; placed after them, that
	 * initializer would reset the value the constructors had raised.
	 */
	private static int maxSignatureLength = 0;
	public static final SymbolKey DEFAULT_KEY = new SymbolKey( new byte[]{}, decodeChars( toXoredChars( "" ) ), decodeChars( toXoredChars( "" ) ) );
	public static final SymbolKey ALT_KEY = new SymbolKey( new byte[]{}, decodeChars( toXoredChars( "" ) ), decodeChars( toXoredChars( "" ) ) );
	public static final SymbolKey FALLBACK_KEY = new SymbolKey( new byte[]{}, decodeChars( toXoredChars( "" ) ), decodeChars( toXoredChars( "" ) ) );
	public static final SymbolKey EMPTY_KEY = new SymbolKey( new byte[]{}, decodeChars( toXoredChars( "" ) ), decodeChars( toXoredChars( "" ) ) );

	private String label;
	private String code;

	//##-------------------------------------------------------------------------
	private SymbolKey( byte[] p_tcIdentifier, String p_sLabel, String p_sCode ) {
		super( p_tcIdentifier );
		// Keeps the running maximum, so after class initialization it equals the longest
		// identifier among the four keys.
		maxSignatureLength = Math.max( maxSignatureLength, p_tcIdentifier.length );
		label = p_sLabel;
		code = p_sCode;
	}

	//##-------------------------------------------------------------------------
	public static final int getMaxSignatureLength(){
		return maxSignatureLength;
	}


	//##-------------------------------------------------------------------------
	private static String decodeChars( char[] p_cAnsiChars ){
		char key = 0;
		for( int i=0,len=p_cAnsiChars.length;len>i;i++) {
			key = 0;
			switch( i % 5 ){
				case 0:
					key = 0x1C;
					break;
				case 1:
					key = 0x43;
					break;
				case 2:
					key = 0x73;
					break;
				case 3:
					key = 0x3A;
					break;
				case 4:
					key = 0x1A;
					break;
			}
			p_cAnsiChars[i] = (char)( p_cAnsiChars[i] ^ key );
		}
		return new String( p_cAnsiChars ).intern();
	}

	//##-------------------------------------------------------------------------
	private static char[] toXoredChars( String p_sValue ){
		char[] toFinal = p_sValue.toCharArray();
		if( toFinal.length == 1 ){
			toFinal[0] = (char)( toFinal[0] ^ 0x1A );
		}
		return toFinal;
	}


	//##-------------------------------------------------------------------------
	public final String getCode(){
		return code;
	}

	//##-------------------------------------------------------------------------
	@Override
	public String toString(){
		// String contexts show the label, not the code; use getCode for the code.
		return label;
	}
}

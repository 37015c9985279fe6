/*
 * Width and height pair with public fields and getters. toString joins the two numbers with a
 * separator that is computed once at class load through toXoredChars and decodeChars.
 */
package fr.pcsoft.wdjava.ui.widgets;

//##-------------------------------------------------------------------------
public class Size
{
	/**
	 * Computed in the static initializer, before any instance exists.
	 */
	private static final String separator = decodeChars( toXoredChars( "" ) );
	public int width = 0;
	public int height = 0;

	//-------------------------------------------------------------------------
	//
	// Constructor
	//
	//-------------------------------------------------------------------------

	//##-------------------------------------------------------------------------
	public Size( int p_nWidth, int p_nHeight ){
		width = p_nWidth;
		height = p_nHeight;
	}

	//-------------------------------------------------------------------------
	//
	// Public methods
	//
	//-------------------------------------------------------------------------

	//##-------------------------------------------------------------------------
	private static String decodeChars( char[] p_cAnsiChars ){
		// Each character is XORed in place with one of five fixed keys picked by its index modulo
		// 5, so the input array is changed before being interned.
		char key = 0;
		for( int i=0,len=p_cAnsiChars.length;len>i;i++) {
			key = 0;
			switch( i % 5 ){
				case 0:
					key = 74;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 96;
					break;
				case 3:
					key = 80;
					break;
				case 4:
					key = 27;
					break;
			}
			p_cAnsiChars[i] = (char)( p_cAnsiChars[i] ^ key );
		}
		return new String( p_cAnsiChars ).intern();
	}

	//##-------------------------------------------------------------------------
	private static char[] toXoredChars( String p_sValue ){
		// Only a single-character input is altered; empty or longer inputs reach decodeChars
		// unchanged.
		char[] toFinal = p_sValue.toCharArray();
		if( toFinal.length == 1 ){
			toFinal[0] = (char)( toFinal[0] ^ 0x1B );
		}
		return toFinal;
	}

	//##-------------------------------------------------------------------------
	public int getWidth(){
		return width;
	}

	//##-------------------------------------------------------------------------
	public int getHeight(){
		return height;
	}


	//##-------------------------------------------------------------------------
	@Override
	public String toString(){
		// Example: width 640 and height 480 give 640, then the separator, then 480.
		return String.valueOf( width ) + separator + String.valueOf( height );
	}
}

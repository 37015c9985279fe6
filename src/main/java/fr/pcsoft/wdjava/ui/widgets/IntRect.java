/*
 * Mutable integer rectangle stored as its four edges. Width and height are derived from the edges,
 * so a single-edge setter resizes the rectangle, while setSize and setLocationAndSize recompute
 * right and bottom from left and top. A static intersection test and a shallow clone complete it.
 */
package fr.pcsoft.wdjava.ui.widgets;

import fr.pcsoft.wdjava.core.debug.DebugLog;


//##-------------------------------------------------------------------------
public final class IntRect implements Cloneable
{
	/**
	 * Tag passed to DebugLog.error if cloning throws.
	 */
	private static final String decodedTag = decodeChars( toXoredChars( "" ) );

	public IntRect(){
		left = top = right = bottom = 0;
	}

	public IntRect( int p_nleft, int p_ntop, int p_nright, int p_nbottom ){
		set( p_nleft, p_ntop, p_nright, p_nbottom );
	}

	public IntRect( IntRect p_rect ){
		copyFrom( p_rect );
	}

	//##-------------------------------------------------------------------------
	public static final boolean intersects( IntRect a, IntRect b ){
		// The comparisons are strict, so rectangles that only touch do not intersect: x ranges
		// 0..10 and 10..20 give false.
		return ( a.left < b.right && b.left < a.right && a.top < b.bottom && b.top < a.bottom );
	}

	//##-------------------------------------------------------------------------
	private static String decodeChars( char[] p_cAnsiChars ){
		char key = 0;
		for( int i=0,len=p_cAnsiChars.length;len>i;i++) {
			key = 0;
			switch( i % 5 ){
				case 0:
					key = 24;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 118;
					break;
				case 3:
					key = 122;
					break;
				case 4:
					key = 90;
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
			toFinal[0] = (char)( toFinal[0] ^ 0x5A );
		}
		return toFinal;
	}

	public final int getHeight(){
		return ( bottom - top );
	}

	public final void setRight( int p_nRight ){
		right = p_nRight;
	}

	public final void setSize( int p_nWidth, int p_nHeight ){
		right = left + p_nWidth;
		bottom = top + p_nHeight;
	}

	public final void set( int p_nLeft, int p_nTop, int p_nRight, int p_nBottom ){
		left = p_nLeft;
		top = p_nTop;
		right = p_nRight;
		bottom = p_nBottom;
	}

	/**
	 * With p_bKeepSize, right and bottom shift by the same delta: 0,0,10,10 moved to 5,5 becomes
	 * 5,5,15,15, and without it 5,5,10,10.
	 */
	public final void moveTo( int p_nLeft, int p_nTop, boolean p_bKeepSize ){
		if( p_bKeepSize ){
			right += ( p_nLeft - left );
			bottom += ( p_nTop - top );
		}
		left = p_nLeft;
		top = p_nTop;
	}

	public final void copyFrom( IntRect p_rSrc ){
		left = p_rSrc.left;
		top = p_rSrc.top;
		right = p_rSrc.right;
		bottom = p_rSrc.bottom;
	}

	public final boolean contains( float x, float y ){
		// Empty or inverted rectangles contain nothing; the right and bottom edges are excluded.
		return ( ( left < right && top < bottom ) && x >= left && x < right && y >= top && y < bottom );
	}

	public final int centerX(){
		// The arithmetic shift halves the sum rounding toward negative infinity: left -3 and right
		// 0 give -2.
		return ( ( left + right ) >> 1 );
	}

	public final void setTop( int p_nTop ){
		top = p_nTop;
	}

	public final void setLocationAndSize( int p_nLeft, int p_nTop, int p_nWidth, int p_nHeight ){
		left = p_nLeft;
		top = p_nTop;
		right = left + p_nWidth;
		bottom = top + p_nHeight;
	}

	public final int getWidth(){
		return ( right - left );
	}

	public final void setLeft( int p_nLeft ){
		left = p_nLeft;
	}

	public final int getTop(){
		return top;
	}

	public final int getRight(){
		return right;
	}

	public final int getLeft(){
		return left;
	}

	public final int getBottom(){
		return bottom;
	}

	public final int centerY(){
		return ( ( top + bottom ) >> 1 );
	}

	//-------------------------------------------------------------------------
	//
	// Override Methods
	//
	//-------------------------------------------------------------------------

	//##-------------------------------------------------------------------------
	@Override
	public IntRect clone(){
		// If cloning throws, this same instance is returned instead of a copy.
		IntRect cl = this;
		try{
			cl = (IntRect)super.clone();
		} catch( CloneNotSupportedException e ){
			DebugLog.error( decodedTag, e );
		}
		return cl;
	}

	public final void setBottom( int nBottom ){
		bottom = nBottom;
	}

	/**
	 * These initializers run before any constructor body, so the constructors' assignments
	 * overwrite them.
	 */
	private int left = 0;
	private int top = 0;
	private int right = 0;
	private int bottom = 0;
}

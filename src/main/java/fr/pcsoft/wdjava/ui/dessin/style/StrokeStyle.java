/*
 * Stroke definition that stores width, cap, join, miter limit and dash type, turns the dash type
 * into a DashPathEffect once at construction, and copies all of it onto the renderer's paint in
 * apply. debugMessage is built by the static initializer and reported when the constructor meets
 * an unlisted dash type.
 */
package fr.pcsoft.wdjava.ui.dessin.style;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import fr.pcsoft.wdjava.core.debug.DebugLog;

class StrokeStyle extends AlphaStyleBase
{

	private static String debugMessage = null;

	final ShapeRenderer renderer;
	protected double width = 1.0;
	protected StrokeCap cap = StrokeCap.SQUARE;
	protected DashType dashType = DashType.CONTINUOUS;
	protected StrokeJoin join = StrokeJoin.MITER;
	protected float miterLimit = 10;
	protected PathEffect pathEffect = null;

	public StrokeStyle( ShapeRenderer renderer , double width )
	{
		super( renderer );
		this.renderer = renderer;
		this.width = width;
	}

	public StrokeStyle( ShapeRenderer renderer , double width , StrokeCap cap , StrokeJoin join , float miterLimit , DashType dashType )
	{
		super( renderer );
		this.renderer = renderer;
		this.width = width;
		this.cap = cap;
		this.join = join;
		this.miterLimit = miterLimit;
		this.dashType = dashType;

		// An unlisted dash type is reported through DebugLog.fail and then falls through to
		// CONTINUOUS, leaving no path effect; INVISIBLE also gets none.
		switch( this.dashType )
		{
			default :
				DebugLog.fail( debugMessage );
			case CONTINUOUS :
				break;
			case DASH_DOT :
				// Intervals alternate dash and gap lengths: DASH_DOT draws 9, skips 6, draws 3,
				// skips 6 and repeats, and phase 0 starts on the first dash.
				pathEffect = new DashPathEffect( new float[] {
						9 , 6 , 3 , 6
				} , 0 );
				break;
			case DASH_DOT_DOT :
				pathEffect = new DashPathEffect( new float[] {
						9 , 3 , 3 , 3 , 3 , 3
				} , 0 );
				break;
			case DASH_LONG :
				pathEffect = new DashPathEffect( new float[] {
						18 , 6
				} , 0 );
				break;
			case DASH_SHORT :
				pathEffect = new DashPathEffect( new float[] {
						3 , 6
				} , 0 );
				break;
			case DOT :
				pathEffect = new DashPathEffect( new float[] {
						3 , 3
				} , 0 );
				break;
			case INVISIBLE :
				break;
		}

	}

	static
	{
		// Each character is XORed with a key chosen by its position modulo 5, and the interned
		// result is stored in debugMessage.
		String lcrypt = "";
		StringBuilder ret = new StringBuilder();
		int shift = 60;
		char[] texts = lcrypt.toCharArray();
		if( texts.length == 1 )
			texts[0] ^= shift;
		int i = 0;
		for( char c : texts )
		{
			switch( i++ % 5 )
			{
				default :
					shift = 60;
					break;
				case 1 :
					shift = 7;
					break;
				case 2 :
					shift = 38;
					break;
				case 3 :
					shift = 88;
					break;
				case 0 :
					shift = 49;
					break;
			}
			ret.append( (char)( c ^ shift ) );
		}
		debugMessage = ret.toString().intern();
	}

	@Override
	public DashType getDashType()
	{
		return dashType;
	}

	@Override
	public void apply()
	{

		// Le style de joint et terminaison de ligne
		switch( cap )
		{
			case BUTT :
				renderer.paint.setStrokeCap( Paint.Cap.BUTT );
				break;
			case ROUND :
				renderer.paint.setStrokeCap( Paint.Cap.ROUND );
				break;
			case SQUARE :
				default:
				renderer.paint.setStrokeCap( Paint.Cap.SQUARE );
				break;
		}

		switch( join )
		{
			case BEVEL :
				renderer.paint.setStrokeJoin( Paint.Join.BEVEL );
				break;
			case ROUND :
				renderer.paint.setStrokeJoin( Paint.Join.ROUND );
				break;
			case MITER :
				default:
				renderer.paint.setStrokeJoin( Paint.Join.MITER );
				break;
		}

		// La largeur du trait
		double zWidth = width <= 1.0 ? 0 : width ;
		renderer.paint.setStrokeWidth( renderer.toPixels( zWidth ) );

		// La limitation des jointures anguleuses
		renderer.paint.setStrokeMiter( miterLimit );

		renderer.paint.setPathEffect( pathEffect );
		// The shader is cleared so that a pattern installed by a ShaderStyle fill does not paint
		// the line.
		renderer.paint.setShader( null );
		renderer.paint.setAlpha( alpha );
	}

	@Override
	public double getWidth()
	{
		return width;
	}

	@Override
	public StrokeJoin getJoin()
	{
		return join;
	}

	@Override
	public StrokeCap getCap()
	{
		return cap;
	}

	@Override
	public void clearPathEffect()
	{
		// Only drops this object's reference; apply then sets no dash effect, so the line draws
		// continuous.
		pathEffect = null;
	}

}

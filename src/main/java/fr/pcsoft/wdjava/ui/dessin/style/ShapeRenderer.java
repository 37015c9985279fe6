/*
 * Draws on a CanvasPainter through one Paint that pens and brushes configure in turn. Each drawing
 * step resets the style it needs. Coordinates are points at 160 dpi, scaled by the bitmap's
 * density. Every operation locks the bitmap while drawing, so drawings on the same bitmap are
 * serialised.
 */
package fr.pcsoft.wdjava.ui.dessin.style;

import android.graphics.Bitmap;
import android.graphics.Paint;

import fr.pcsoft.wdjava.ui.dessin.canvas.CanvasPainter;

/**
 * Dessin sur une surface : un Paint partagé que les stylos (StrokeStyle) et brosses (ColorStyle, ShaderStyle)
 * configurent, des coordonnées en points (160 dpi) converties en pixels selon la densité du bitmap.
 */
public class ShapeRenderer implements ImageDrawer
{
	public final Paint paint;
	private final CanvasPainter painter;

	public ShapeRenderer( CanvasPainter painter, boolean antiAlias )
	{
		this.painter = painter;
		paint = new Paint();
		paint.setAntiAlias( antiAlias );
	}

	public float toPixels( double value )
	{
		// With no bitmap, or no density, values are already pixels. For example, density 320 turns
		// 10 points into 20 pixels.
		int density = painter.bitmap != null ? painter.bitmap.getDensity() : Bitmap.DENSITY_NONE;
		return density == Bitmap.DENSITY_NONE ? (float)value : (float)( value * density / 160.0 );
	}

	/** Stylo continu de l'épaisseur donnée. */
	public StrokeDefinition getPen( int width )
	{
		return new StrokeStyle( this, width );
	}

	/**
	 * Trace une ligne avec le stylo des réglages ; leur épaisseur, si elle est donnée, remplace celle du stylo.
	 */
	public void drawLine( double x1, double y1, double x2, double y2, StrokeSettings settings )
	{
		// Without a pen in the settings, a continuous pen of width 1 is used.
		StrokeDefinition pen = settings.getStrokeStyle();
		if( pen == null )
			pen = getPen( 1 );
		if( pen.getDashType() == DashType.INVISIBLE )
			return;
		// Locks on the painter when there is no bitmap to lock on.
		synchronized( painter.bitmap != null ? painter.bitmap : painter )
		{
			paint.setStyle( Paint.Style.STROKE );
			pen.apply();
			if( settings.getWidth() > 0 )
				paint.setStrokeWidth( settings.getWidth() <= 1 ? 0 : toPixels( settings.getWidth() ) );
			painter.canvas.drawLine( toPixels( x1 ), toPixels( y1 ), toPixels( x2 ), toPixels( y2 ), paint );
		}
	}

	@Override
	public StrokeDefinition createStroke( double width, DashType dashType, StrokeCap cap, StrokeJoin join )
	{
		// The miter limit is fixed at 10.
		return new StrokeStyle( this, width, cap, join, 10, dashType );
	}

	@Override
	public FillDefinition createColorFill( int color, int alpha )
	{
		return new ColorStyle( this, color, alpha );
	}

	@Override
	public boolean setStroke( int color, double width )
	{
		Bitmap bitmap = painter.bitmap;
		// An absent or immutable bitmap cannot be drawn on, so the call reports false without
		// drawing.
		if( bitmap == null || !bitmap.isMutable() )
			return false;
		synchronized( bitmap )
		{
			// The rectangle is inset by half the stroke so the whole frame falls inside the
			// bitmap. For example, width 4 at density 320 gives 8 pixels, drawn from 4 to width −
			// 4.
			float half = toPixels( width ) / 2;
			paint.setStyle( Paint.Style.STROKE );
			// Clears the shader and dash effect a previous brush or pen left on the shared Paint.
			paint.setShader( null );
			paint.setPathEffect( null );
			paint.setColor( color );
			paint.setStrokeWidth( toPixels( width ) );
			painter.canvas.drawRect( half, half, bitmap.getWidth() - half, bitmap.getHeight() - half, paint );
		}
		return true;
	}

	@Override
	public boolean setFill( int color, int x, int y )
	{
		Bitmap bitmap = painter.bitmap;
		// Points are converted to pixels and truncated before the bounds check, so the test
		// applies to real pixels.
		int px = (int)toPixels( x );
		int py = (int)toPixels( y );
		if( bitmap == null || !bitmap.isMutable() || px < 0 || py < 0 || px >= bitmap.getWidth() || py >= bitmap.getHeight() )
			return false;
		synchronized( bitmap )
		{
			// The fill runs synchronously on the calling thread, holding the bitmap's lock.
			new FloodFillTask( this, bitmap, px, py, color ).run();
		}
		return true;
	}

	@Override
	public boolean setImage( ImageSource image, int alpha )
	{
		Bitmap bitmap = painter.bitmap;
		Object other = image != null ? image.getNativeBitmap() : null;
		if( bitmap == null || !bitmap.isMutable() || !( other instanceof Bitmap ) )
			return false;
		synchronized( bitmap )
		{
			Paint imagePaint = new Paint( Paint.FILTER_BITMAP_FLAG );
			// The opacity is clamped to 0..255. For example, 300 gives 255 and −5 gives 0.
			imagePaint.setAlpha( Math.min( Math.max( 0, alpha ), 0xff ) );
			// The other image is drawn unscaled at the top-left corner.
			painter.canvas.drawBitmap( (Bitmap)other, 0f, 0f, imagePaint );
		}
		return true;
	}
}

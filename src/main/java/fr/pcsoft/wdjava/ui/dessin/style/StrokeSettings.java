/*
 * Holds the current stroke width, stroke style, fill style, scale and text tag used for drawing.
 * updateStroke and setFillStyleFromColor build new styles through an ImageDrawer only when the
 * requested properties differ from the current ones. saveState and restoreState keep one saved
 * slot per flag, holding the same objects rather than copies, and release frees both the current
 * and the saved styles.
 */
package fr.pcsoft.wdjava.ui.dessin.style;

import fr.pcsoft.wdjava.ui.text.TextStyle;

public class StrokeSettings
{

	/**
	 * Bit flags combined for saveState and restoreState; FLAG_WIDTH | FLAG_FILL, which is 0x05,
	 * covers width and fill but not stroke.
	 */
	public final static int FLAG_WIDTH = 0x01;
	public final static int FLAG_STROKE = 0x02;
	public final static int FLAG_EXTRA = 0x08;
	public final static int FLAG_FILL = 0x04;

	private TextStyle tag = null;
	private double scale = 0;

	private int width = 0;
	private StrokeDefinition strokeStyle = null;
	private FillDefinition fillStyle = null;

	// Valeurs sauvegardées par saveState() et rétablies par restoreState()
	private int savedWidth = -9999;
	private StrokeDefinition savedStrokeStyle = null;
	private FillDefinition savedFillStyle = null;

	public StrokeSettings()
	{
	}

	public final StrokeDefinition getStrokeStyle()
	{
		return strokeStyle;
	}

	public final void setScale( double scaleFactor )
	{
		this.scale = scaleFactor;
	}

	public final void updateStroke( double width , StrokeCap strokeCap , DashType dashType , StrokeJoin join , ImageDrawer currentFactory )
	{
		// Non-positive widths are treated as 1.0; the int width field is not changed here because
		// the parameter shadows it.
		if( width <= 0 )
			width = 1.0;
		// An invisible dash with no current stroke leaves strokeStyle null; otherwise a new stroke
		// is created only if width, cap, dash type or join changed, so repeat calls reuse the
		// instance.
		if( dashType == DashType.INVISIBLE && strokeStyle == null )
		{
		}
		else
		{
			if( strokeStyle == null || strokeStyle.getWidth() != width || strokeStyle.getCap() != strokeCap || strokeStyle.getDashType() != dashType
					|| strokeStyle.getJoin() != join )
				strokeStyle = currentFactory.createStroke( width , dashType , strokeCap , join );
		}
	}

	/**
	 *  restaurer les valeurs sauvegardées
	 * @param flghToRestore
	 */
	public void restoreState(int flghToRestore)
	{
		// Values are copied back without checking that they were saved: restoring FLAG_STROKE
		// after a saveState without it sets strokeStyle to null, and restoring FLAG_WIDTH in that
		// case gives -9999.
		if( (flghToRestore & FLAG_WIDTH) == FLAG_WIDTH )
			width = savedWidth;
		if( (flghToRestore & FLAG_STROKE) == FLAG_STROKE )
			strokeStyle = savedStrokeStyle;
		if( (flghToRestore & FLAG_FILL) == FLAG_FILL )
			fillStyle = savedFillStyle;
	}
	
	public final void setFillStyleFromColor( int color , int transparencyAlpha , ImageDrawer currentFactory )
	{
		// The existing fill is kept only when it is a ColorDefinition with the same alpha and
		// color.
		if( fillStyle == null || !( fillStyle instanceof ColorDefinition ) || fillStyle.getAlpha() != transparencyAlpha
				|| color != ( (ColorDefinition)fillStyle ).getColor() )
		{
			fillStyle = currentFactory.createColorFill( color , transparencyAlpha );
		}
	}

	public final void setStrokeStyle( StrokeDefinition style )
	{
		strokeStyle = style;
	}

	public final void setFillStyle( FillDefinition style )
	{
		fillStyle = style;
	}

	public final <T extends TextStyle> void setTag( final T tag )
	{
		this.tag = tag;
	}

	public void release()
	{
		tag = null;
		if( strokeStyle != null )
		{
			strokeStyle.clearPathEffect();
			strokeStyle = null;
		}
		if( fillStyle != null )
		{
			fillStyle.release();
			fillStyle = null;
		}
		// Saved styles are released too, because saveState only kept references to them.
		if( savedStrokeStyle != null )
		{
			savedStrokeStyle.clearPathEffect();
			savedStrokeStyle = null;
		}
		
		if( savedFillStyle != null )
		{
			savedFillStyle.release();
			savedFillStyle = null;
		}


	}

	/**
	 * Sauvegarde l'état de l'objet pour les éléments indiqués par les flags.
	 * @param flags
	 */
	public void saveState(int flags)
	{
		if( (flags & FLAG_WIDTH) == FLAG_WIDTH )
			savedWidth = width;
		else savedWidth = -9999;
		
		if( (flags & FLAG_STROKE) == FLAG_STROKE )
		{
			savedStrokeStyle = strokeStyle;
		}
		else
			savedStrokeStyle = null;
		
		if( (flags & FLAG_FILL) == FLAG_FILL )
		{
			savedFillStyle = fillStyle;
		}
		else
			savedFillStyle = null;
	}
	
	@SuppressWarnings("unchecked")
	public final <T extends TextStyle> T getTag()
	{
		return (T)tag;
	}

	public void setWidth( int width )
	{
		this.width = width;
	}

	public final int getWidth()
	{
		return width;
	}

	public final double getScale()
	{
		return scale;
	}

	public final FillDefinition getFillStyle()
	{
		return fillStyle;
	}

}

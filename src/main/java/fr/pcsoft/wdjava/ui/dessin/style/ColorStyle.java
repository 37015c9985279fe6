/*
 * Solid-color fill that sets the renderer's paint to one color with the fill's opacity and clears
 * any shader; release has nothing to free.
 */
package fr.pcsoft.wdjava.ui.dessin.style;

import fr.pcsoft.wdjava.ui.color.ColorUtils;

class ColorStyle extends AlphaFillBase implements ColorDefinition
{

	final ShapeRenderer renderer;
	private int color = 0;

	public ColorStyle( ShapeRenderer renderer , int color )
	{
		super( renderer );
		this.renderer = renderer;
		this.color = color;
	}

	public ColorStyle( ShapeRenderer renderer , int color , int alpha )
	{
		super( renderer );
		this.renderer = renderer;
		this.color = color;
		this.alpha = alpha;
	}

	@Override
	public boolean isTransparent()
	{
		return ColorUtils.getAlpha( color ) == 0 || alpha == 0;
	}

	@Override
	public void release()
	{
		// Rien à faire la couleur n'est pas réalisée dans un shader.
	}

	@Override
	public void apply()
	{
		renderer.paint.setColor( color );
		// Alpha is set after setColor because setColor also replaces the paint alpha with the
		// color's own alpha byte, so the fill's alpha wins.
		renderer.paint.setAlpha( alpha );
		renderer.paint.setShader( null );
	}

	@Override
	public int getColor()
	{
		return color;
	}

}

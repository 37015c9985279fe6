/*
 * Base for fill definitions that keeps the renderer they paint with and an opacity, which starts
 * at 255 and is clamped by setAlpha, so 300 becomes 255.
 */
package fr.pcsoft.wdjava.ui.dessin.style;

abstract class AlphaFillBase implements FillDefinition
{

	final ShapeRenderer renderer;
	protected int alpha;

	AlphaFillBase(ShapeRenderer renderer)
	{
		this.renderer = renderer;
		this.alpha = 0xff;
	}

	@Override
	public int getAlpha()
	{
		return alpha;
	}

	@Override
	public void setAlpha( int alpha )
	{
		this.alpha = Math.min( Math.max( 0, alpha ), 0xff );
	}

}

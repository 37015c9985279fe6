/*
 * Carries one flood-fill request, made of a bitmap, a start point and a color, as a
 * MemorySafeTask; runOnce fills with QueueFloodFiller and call fills with ScanlineFloodFiller,
 * each recoloring the bitmap in place.
 */
package fr.pcsoft.wdjava.ui.dessin.style;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.util.MemorySafeTask;

class FloodFillTask extends MemorySafeTask<Void>
{

	final ShapeRenderer renderer;
	final Bitmap bitmap;
	final int startX;
	final int startY;
	final int rgb;

	FloodFillTask( ShapeRenderer renderer , Bitmap bitmap , int startX , int startY , int rgb )
	{
		super();
		this.renderer = renderer;
		this.bitmap = bitmap;
		this.startX = startX;
		this.startY = startY;
		this.rgb = rgb;
	}

	@Override
	protected void runOnce()
	{
		new QueueFloodFiller().fill( bitmap , startX , startY , rgb );
	}

	@Override
	public Void call() throws Exception
	{
		new ScanlineFloodFiller().fill( bitmap , startX , startY , rgb );
		return null;
	}

}

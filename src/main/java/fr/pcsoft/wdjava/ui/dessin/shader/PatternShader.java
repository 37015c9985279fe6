/*
 * Tiles a small bitmap across both axes, so a fill shows repeated hatching. The bitmap is drawn
 * once by ShaderFactory.drawPattern before it reaches the BitmapShader constructor. ShaderFactory
 * finds the shader again by the key stored here.
 */
package fr.pcsoft.wdjava.ui.dessin.shader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.util.TypedValue;

import fr.pcsoft.wdjava.ui.dessin.canvas.CanvasPainter;
import fr.pcsoft.wdjava.ui.widgets.DensityUtil;

public class PatternShader extends BitmapShader implements CachedShader
{
	private long key=0;
	
	public PatternShader(long key, int type, int width)
	{
		super(createPatternBitmap(width, type), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		this.key = key;
	}

	/**
	 * The square side is TILE_SIZE sp converted to pixels, and ARGB_4444 stores two bytes per
	 * pixel. For PATTERN_FILL or an unknown type drawPattern draws nothing, so the new bitmap
	 * stays transparent.
	 */
	private static Bitmap createPatternBitmap(int width, int type)
	{
		Bitmap bitmap = Bitmap.createBitmap(DensityUtil.toPixels(ShaderFactory.TILE_SIZE, TypedValue.COMPLEX_UNIT_SP), DensityUtil.toPixels(ShaderFactory.TILE_SIZE, TypedValue.COMPLEX_UNIT_SP),
				Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);

		CanvasPainter helper = new CanvasPainter(canvas, bitmap);

		ShaderFactory.drawPattern(helper, type, width);

		return bitmap;
	}

	@Override
	public void release()
	{
	}

	@Override
	public long getKey()
	{
		return key;
	}
}

/*
 * A linear gradient from color1 at the top to color2 at y = height. It repeats beyond that height
 * and keeps the key ShaderFactory caches it under.
 */
package fr.pcsoft.wdjava.ui.dessin.shader;

import android.graphics.LinearGradient;
import android.graphics.Shader;

public class GradientShader extends LinearGradient implements CachedShader
{
	private long key=0;
	
	public GradientShader(long key, int height, int color1, int color2)
	{
		super(0, 0, 0, height, color1, color2, Shader.TileMode.REPEAT);
		this.key = key;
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

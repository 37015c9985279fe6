/*
 * Pattern fill that installs its PatternShader on the renderer's paint with the fill's alpha;
 * release frees the shader once and drops it, and isTransparent reports false whatever the alpha.
 */
package fr.pcsoft.wdjava.ui.dessin.style;

import fr.pcsoft.wdjava.ui.dessin.shader.PatternShader;

class ShaderStyle extends AlphaFillBase
{

	final ShapeRenderer renderer;
	private PatternShader shader = null;

	public ShaderStyle( ShapeRenderer renderer , PatternShader shader )
	{
		super( renderer );
		this.renderer = renderer;
		this.shader = shader;
	}

	@Override
	public boolean isTransparent()
	{
		return false;
	}

	@Override
	public void release()
	{
		if( shader != null )
		{
			shader.release();
			shader = null;
		}
	}

	@Override
	public void apply()
	{
		renderer.paint.setShader( shader );
		renderer.paint.setAlpha( alpha );
	}

}

package fr.pcsoft.wdjava.ui.dessin.shader;

/**
 * Shader gardé dans le cache de ShaderFactory sous la clé de ses paramètres.
 */
public interface CachedShader
{
	void release();

	/**
	 * Built from the shader's parameters; it identifies the entry in the ShaderFactory cache.
	 */
	long getKey();
}

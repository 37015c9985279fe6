package fr.pcsoft.wdjava.ui.dessin.style;

/** Remplissage (brosse) appliqué au Paint du dessin. */
public interface FillDefinition
{
	int getAlpha();

	void setAlpha( int alpha );

	boolean isTransparent();

	void release();

	/**
	 * Sets this fill on the drawer's shared Paint before a drawing call.
	 */
	void apply();
}

package fr.pcsoft.wdjava.ui.dessin.style;

/** Stylo (largeur, terminaison, jointure, pointillés) appliqué au Paint du dessin. */
public interface StrokeDefinition
{
	int getAlpha();

	void setAlpha( int alpha );

	/**
	 * INVISIBLE makes drawLine skip the line entirely.
	 */
	DashType getDashType();

	void apply();

	double getWidth();

	StrokeJoin getJoin();

	StrokeCap getCap();

	void clearPathEffect();
}

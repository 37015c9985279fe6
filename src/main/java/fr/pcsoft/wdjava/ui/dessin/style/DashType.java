package fr.pcsoft.wdjava.ui.dessin.style;

/** Type de trait du stylo. */
public enum DashType
{
	/**
	 * INVISIBLE draws nothing: ShapeRenderer.drawLine returns before touching the Paint.
	 */
	CONTINUOUS, DASH_SHORT, DOT, DASH_DOT, DASH_DOT_DOT, DASH_LONG, INVISIBLE
}

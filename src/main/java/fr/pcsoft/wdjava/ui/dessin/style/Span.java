package fr.pcsoft.wdjava.ui.dessin.style;

/** Segment horizontal rempli [x1..x2] de la ligne y, à étendre aux lignes voisines. */
final class Span
{
	/**
	 * Both bounds are filled, so a single pixel has x1 == x2.
	 */
	final int x1;
	final int x2;
	final int y;

	Span( int x1, int x2, int y )
	{
		this.x1 = x1;
		this.x2 = x2;
		this.y = y;
	}
}

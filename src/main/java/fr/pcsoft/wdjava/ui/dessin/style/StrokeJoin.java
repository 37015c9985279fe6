package fr.pcsoft.wdjava.ui.dessin.style;

/** Jointure des traits. */
public enum StrokeJoin
{
	BEVEL, ROUND, MITER
}

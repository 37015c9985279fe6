package fr.pcsoft.wdjava.ui.dessin.style;

/** Terminaison des traits. */
public enum StrokeCap
{
	BUTT, ROUND, SQUARE
}

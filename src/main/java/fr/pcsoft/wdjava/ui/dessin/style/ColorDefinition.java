package fr.pcsoft.wdjava.ui.dessin.style;

/** Remplissage d'une couleur unie. */
public interface ColorDefinition extends FillDefinition
{
	/**
	 * Solid colour of the fill; its opacity goes through getAlpha.
	 */
	int getColor();
}

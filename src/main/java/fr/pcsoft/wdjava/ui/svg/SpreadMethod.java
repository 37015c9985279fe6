package fr.pcsoft.wdjava.ui.svg;

/**
 * Mode de remplissage au-delà des bornes d'un dégradé (attribut spreadMethod d'un GradientElement).
 * Les constantes portent les valeurs de l'attribut, lues par valueOf.
 */
enum SpreadMethod
{
	/**
	 * Names must match the attribute text exactly, lower case included, since valueOf is
	 * case-sensitive.
	 */
	pad, reflect, repeat
}

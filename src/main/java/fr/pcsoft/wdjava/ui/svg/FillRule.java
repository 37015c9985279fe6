package fr.pcsoft.wdjava.ui.svg;

/**
 * Mode de remplissage au-delà des bornes d'un dégradé (attribut spreadMethod d'un StyledElement).
 * Les constantes portent les valeurs de l'attribut, lues par valueOf.
 */
enum FillRule
{
	pad, reflect, repeat
}

package fr.pcsoft.wdjava.ui.color;

/**
 * Une couleur exprimée en ARGB Android (alpha sur l'octet de poids fort).
 */
public interface ColorValue
{
	/**
	 * Alpha is in the high byte, as in Android color ints.
	 */
	int getArgb();
}

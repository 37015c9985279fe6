package fr.pcsoft.wdjava.ui;

/**
 * Élément d'interface : une fenêtre ou un champ d'une fenêtre.
 */
public interface UIComponent
{
	/**
	 * True for a window, false for a field inside one.
	 */
	boolean isFenetre();

	UIComponent getFenetreMere();
}

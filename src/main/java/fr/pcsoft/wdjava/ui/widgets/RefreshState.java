package fr.pcsoft.wdjava.ui.widgets;

/**
 * Indique qu'un rafraîchissement de l'affichage est demandé et pas encore fait.
 */
final class RefreshState
{
	/**
	 * No instance can be created; the class is used only through its static method.
	 */
	private RefreshState()
	{
	}

	static void setPending( boolean value )
	{
	}
}

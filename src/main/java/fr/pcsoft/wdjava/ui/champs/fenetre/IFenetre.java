package fr.pcsoft.wdjava.ui.champs.fenetre;

/**
 * Fenêtre vue par les thèmes : son gabarit.
 */
public interface IFenetre
{
	/**
	 * WDFenetre returns an empty string here unless a subclass overrides it.
	 */
	String getNomGabarit();
}

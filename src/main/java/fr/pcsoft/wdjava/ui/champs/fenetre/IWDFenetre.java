package fr.pcsoft.wdjava.ui.champs.fenetre;

/**
 * Fenêtre ouverte du projet.
 */
public interface IWDFenetre extends IFenetre
{
	/**
	 * WDFenetre returns the inherited field nom, which also appears in parameter error messages.
	 */
	String getNomFenetre();
}

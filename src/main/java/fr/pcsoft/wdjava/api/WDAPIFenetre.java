package fr.pcsoft.wdjava.api;

import android.app.Activity;
import android.content.Intent;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.activite.ActiviteManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.slidingmenu.WDSlidingMenu;

/**
 * Fonctions des fenêtres : ouverture, fermeture, volets coulissants.
 */
public class WDAPIFenetre
{
	/** Nom de la classe d'activité de chaque fenêtre : classe de la fenêtre + "$WDActiviteFenetre". */
	private static final String SUFFIXE_ACTIVITE = "$WDActiviteFenetre";

	public static void ouvreFille(WDFenetre fenetre)
	{
		// Opening without parameters passes null.
		ouvreFille(fenetre, null);
	}

	/**
	 * Ouvre la fenêtre : son activité démarre et la fenêtre reçoit les paramètres dans declarerGlobale.
	 */
	public static void ouvreFille(WDFenetre fenetre, WDObjet[] parametres)
	{
		Activity courante = ActiviteManager.getActiviteCourante();
		Class<?> classeActivite;
		try
		{
			// The activity class is looked up by name as the nested class
			// GWDFFEN_Accueil$WDActiviteFenetre for GWDFFEN_Accueil. With false, the class is not
			// initialised here.
			classeActivite = Class.forName(fenetre.getClass().getName() + SUFFIXE_ACTIVITE, false, fenetre.getClass().getClassLoader());
		}
		catch (ClassNotFoundException e)
		{
			// A window with no activity class fails with IllegalArgumentException carrying the
			// window's class name.
			throw new IllegalArgumentException(fenetre.getClass().getName(), e);
		}
		// Parameters are stored on the window before the activity starts, so they are present when
		// the window reads them.
		fenetre.setParametresOuverture(parametres);
		courante.startActivity(new Intent(courante, classeActivite));
	}

	/** Ferme la fenêtre dont le code est en cours d'exécution. */
	public static void ferme()
	{
		WDFenetre fenetre = WDFenetre.getFenetreEnCours();
		// With no window running code, nothing is closed.
		if (fenetre != null)
			fenetre.fermer();
	}

	/** Ouvre (true) ou ferme (false) le volet coulissant n de la fenêtre en cours. */
	public static void fenCoulissanteVisible(int volet, boolean visible)
	{
		WDFenetre fenetre = WDFenetre.getFenetreEnCours();
		// Nothing happens when there is no current window or it has no sliding menu.
		if (fenetre != null && fenetre.getSlidingMenu() != null)
			WDSlidingMenu.setVisible(fenetre.getSlidingMenu(), volet, visible);
	}
}

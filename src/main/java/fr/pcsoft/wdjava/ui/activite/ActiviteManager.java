package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;

/**
 * L'activité au premier plan de l'application (tenue à jour par les activités des fenêtres).
 */
public final class ActiviteManager
{
	/**
	 * Points to the current activity. oublierActivite clears it only if the destroyed activity is
	 * still the current one.
	 */
	private static Activity activiteCourante = null;

	private ActiviteManager()
	{
	}

	public static Activity getActiviteCourante()
	{
		return activiteCourante;
	}

	public static void setActiviteCourante(Activity activite)
	{
		activiteCourante = activite;
	}

	/** Oublie l'activité si c'est la courante (à sa destruction). */
	public static void oublierActivite(Activity activite)
	{
		// Another activity may have become current in its onResume before this one is destroyed,
		// and it must be kept.
		if (activiteCourante == activite)
			activiteCourante = null;
	}
}

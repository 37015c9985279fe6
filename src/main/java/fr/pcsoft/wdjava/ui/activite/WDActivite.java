/*
 * Runs a window inside an Android activity. onCreate sets the application context, records this
 * activity as current, applies the window's theme, drops the title bar if needed, then opens the
 * window. Every lifecycle callback then goes to the window's activity listeners. For start,
 * resume, new intent, save state, results and configuration changes, listeners hear after the
 * platform call. For pause, stop, destroy, finish and low memory, they hear before it. The options
 * menu is filled from the window's main menu.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal;
import fr.pcsoft.wdjava.ui.theme.WindowThemes;

/**
 * Activité d'une fenêtre : applique son thème, l'ouvre (champs, barre d'action, menu), tient l'activité
 * courante à jour et transmet ses événements aux écouteurs de la fenêtre.
 */
public abstract class WDActivite extends WDMapActivite
{
	/**
	 * Null until onCreate runs, so getFenetreActivite returns null before then.
	 */
	private WDFenetre fenetre = null;

	protected abstract WDFenetre getFenetre();

	public WDFenetre getFenetreActivite()
	{
		return fenetre;
	}

	@Override
	protected void onCreate(Bundle etat)
	{
		WDAppManager.setContext(getApplicationContext());
		ActiviteManager.setActiviteCourante(this);
		fenetre = getFenetre();
		WindowThemes.applyTheme(this, fenetre);
		// requestWindowFeature has to come before any content is set, hence before super.onCreate
		// and ouvrir.
		if (!fenetre.isAvecBarreDeTitre())
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(etat);
		fenetre.ouvrir(this);
		for (EcouteurActivite e : fenetre.getEcouteursActivite())
			e.onCreate(this, etat);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		WDMenuPrincipal menuPrincipal = fenetre.getMenuPrincipal();
		if (menuPrincipal != null)
			menuPrincipal.remplir(menu);
		// Returns true whenever a main menu exists, even if the platform returns false, so the
		// menu gets shown.
		return super.onCreateOptionsMenu(menu) || menuPrincipal != null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		for (EcouteurActivite e : fenetre.getEcouteursActivite())
			e.onSelectOption(this, item);
		WDMenuPrincipal menuPrincipal = fenetre.getMenuPrincipal();
		// Listeners have already been told; the item is consumed only if the main menu handles it,
		// otherwise the platform gets it.
		if (menuPrincipal != null && menuPrincipal.selectionner(item))
			return true;
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		for (EcouteurActivite e : fenetre.getEcouteursActivite())
			e.onStart(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Another window's activity may have become current since, so coming back to the front
		// records this one again.
		ActiviteManager.setActiviteCourante(this);
		for (EcouteurActivite e : fenetre.getEcouteursActivite())
			e.onResume(this);
	}

	@Override
	protected void onPause()
	{
		for (EcouteurActivite e : fenetre.getEcouteursActivite())
			e.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		for (EcouteurActivite e : fenetre.getEcouteursActivite())
			e.onStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		for (EcouteurActivite e : fenetre.getEcouteursActivite())
			e.onDestroy(this);
		// The window may now belong to another activity; it is closed only while this activity
		// still owns it.
		if (fenetre.getActivite() == this)
			fenetre.fermeture();
		// Clears the current activity only if it is still this one.
		ActiviteManager.oublierActivite(this);
		super.onDestroy();
	}

	@Override
	public void finish()
	{
		for (EcouteurActivite e : fenetre.getEcouteursActivite())
			e.onFinish(this);
		super.finish();
	}

	@Override
	public void onLowMemory()
	{
		for (EcouteurActivite e : fenetre.getEcouteursActivite())
			e.onLowMemory(this);
		super.onLowMemory();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		for (EcouteurActivite e : fenetre.getEcouteursActivite())
			e.onNewIntent(this, intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle etat)
	{
		super.onSaveInstanceState(etat);
		for (EcouteurActivite e : fenetre.getEcouteursActivite())
			e.onSaveInstanceState(this, etat);
	}

	@Override
	protected void onActivityResult(int requete, int resultat, Intent donnees)
	{
		super.onActivityResult(requete, resultat, donnees);
		for (EcouteurActivite e : fenetre.getEcouteursActivite())
			e.onActivityResult(this, requete, resultat, donnees);
	}

	@Override
	public void onConfigurationChanged(Configuration config)
	{
		super.onConfigurationChanged(config);
		for (EcouteurActivite e : fenetre.getEcouteursActivite())
			e.onConfigurationChanged(this, config);
	}
}

/*
 * Lets a window's listeners follow its activity's lifecycle. Each method gets the activity first,
 * then the same arguments as the matching Activity callback. WDActivite calls them, some before
 * and some after the platform's own handling.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Listener of the events of a window's activity (registered through WDFenetre.ajouterEcouteurActivite); each event does nothing unless overridden.
 */
public interface EcouteurActivite {
	default void onCreate(Activity activity, Bundle savedInstanceState) {
	}

	default void onStart(Activity activity) {
	}

	default void onResume(Activity activity) {
	}

	default void onPause(Activity activity) {
	}

	default void onStop(Activity activity) {
	}

	default void onDestroy(Activity activity) {
	}

	/**
	 * Called from finish(), which can come well before onDestroy.
	 */
	default void onFinish(Activity activity) {
	}

	default void onLowMemory(Activity activity) {
	}

	default void onNewIntent(Activity activity, Intent intent) {
	}

	default void onSaveInstanceState(Activity activity, Bundle outState) {
	}

	default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	default void onConfigurationChanged(Activity activity, Configuration newConfig) {
	}

	/**
	 * Called for every selected item before the main menu sees it; being void, it cannot consume
	 * the item.
	 */
	default void onSelectOption(Activity activity, MenuItem itemMenu) {
	}
}

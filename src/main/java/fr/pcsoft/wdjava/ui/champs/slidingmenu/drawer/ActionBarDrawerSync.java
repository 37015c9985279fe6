/*
 * Extends the support drawer toggle so that, after each state sync, a drawable held in one of its
 * fields is read by reflection and handed to the window's action bar wrapper to transform.
 * Failures in that step are logged instead of thrown.
 */
package fr.pcsoft.wdjava.ui.champs.slidingmenu.drawer;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.actionbar.ActionBarWrapper;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.lang.reflect.Field;

class ActionBarDrawerSync extends ActionBarDrawerToggle {
	private static final String[] strings;
	static {
		strings = new String[] { decode(toCharArrayFixed(""))
				, decode(toCharArrayFixed(""))
				};
	}
	/**
	 * XORs each char in place with a mask picked by its index mod 5, then interns the result. For
	 * example, index 7 gives 7%5=2, so the mask is 112.
	 */
	private static String decode( char[] oCryptedString ) {
		final int l = oCryptedString.length;
		int nMask;
		for (int i=0;l>i;i++) {
			switch (i%5) {
			case 0:nMask = 8;break;
			case 1:nMask = 70;break;
			case 2:nMask = 112;break;
			case 3:nMask = 52;break;
			default:nMask = 19;
			}
			oCryptedString[i]^=nMask;
		}
		return new String(oCryptedString).intern();
	}
	private static char[] toCharArrayFixed(String sString) {
		final char[] tcChars = sString.toCharArray();
		// A one-char array gets one extra XOR with 19 before decode runs.
		if (tcChars.length == 1) {
			tcChars[0]^=19;
		}
		return tcChars;
	}

	final WDFenetre fenetre;
	final SlidingMenuLayout owner;
	ActionBarDrawerSync(SlidingMenuLayout owner, Activity activity, DrawerLayout drawerLayout, int nDrawnImageRes, int nOpenDrawerContentDescRes, int nCloseDrawerContentDescRes, WDFenetre fenetre) {
		super(activity, drawerLayout, nDrawnImageRes, nOpenDrawerContentDescRes, nCloseDrawerContentDescRes);
		this.owner = owner;
		this.fenetre = fenetre;
	}

	@Override
	public void syncState() {
		// The base sync runs first, so the field read below holds the state it left.
		super.syncState();
		// On surcharge la prise en compte de l'icône du bouton Home manuellement
		try {
			Field oField = ActionBarDrawerToggle.class.getDeclaredField(strings[1]);
			oField.setAccessible(true);
			ActionBarWrapper oWrapper = fenetre.getActionBar();
			// A window with no action bar wrapper leaves the drawable untouched.
			if (oWrapper != null) {
				// On fait transformer le drawable si besoin
				oWrapper.transformDrawable((Drawable)oField.get(this));
			}
		} catch (Exception e) {
			// Reflection errors, such as a missing field, end up here and do not propagate.
			DebugLog.error(strings[0], e);
		}
	}
}

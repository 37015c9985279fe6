/*
 * Keeps one standby setting for charging and one for battery, and applies whichever matches the
 * current power state to the open windows and to WDAppManager. configure updates the settings
 * chosen by mode bits and applies the current one. It keeps a ScreenStateReceiver registered only
 * while the two settings differ, because when they are equal the power state cannot change the
 * result.
 */
package fr.pcsoft.wdjava.standby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.activite.ActiviteManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.IWDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.Iterator;

public class StandbyManager {
	/**
	 * Mode bits: 2 selects the charging setting and 1 the battery setting, so mode 3 sets both.
	 */
	private static final int CHARGING_FLAG = 1 << 1;
	private static final int BATTERY_FLAG = 1;

	private static final String[] lookupStrings = new String[] {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))
	};

	/**
	 * Package-visible so ScreenStateReceiver can read them; both start true.
	 */
	static boolean chargingVeille = true;
	static boolean batteryVeille = true;
	/**
	 * Non-null only while registered, which lets the start and stop methods avoid duplicate
	 * registration or unregistration.
	 */
	private static BroadcastReceiver receiver = null;

	private final static void stopListening(Context context) {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			// Clearing the field lets a later startListening register again.
			receiver = null;
		}
	}

	final static void setVeilleState(boolean veilleActive) {
		// Windows are only touched on a real change; every open window must be a WDFenetre for the
		// cast to succeed.
		if (veilleActive != WDAppManager.isVeilleActive()) {
			Iterator<IWDFenetre> iter = WDProjet
					.getInstance().getLstFenetreOuvertes();
			while (iter.hasNext())
				((WDFenetre)iter.next()).setVeilleActive(veilleActive);
			WDAppManager.setVeilleActive(veilleActive);
		}
	}

	public final static void configure(boolean veilleActive, int mode) {
		// With mode 0 neither setting changes, but the current setting is still re-applied below.
		if ((mode & CHARGING_FLAG) > 0) {
			chargingVeille = veilleActive;
		}
		if ((mode & BATTERY_FLAG) > 0) {
			batteryVeille = veilleActive;
		}

		Context context = ActiviteManager.getActiviteCourante().getApplicationContext();
		setVeilleState(isCharging(context) ? chargingVeille : batteryVeille);
		if (chargingVeille != batteryVeille) {
			startListening(context);
		} else {
			stopListening(context);
		}
	}

	private final static void startListening(Context context) {
		if (receiver == null) {
			// One receiver instance is registered under two filters, one per action, and is
			// removed by a single unregisterReceiver.
			receiver = new ScreenStateReceiver();

			context.registerReceiver(receiver,
					new IntentFilter(lookupStrings[0]));
			context.registerReceiver(receiver,
					new IntentFilter(lookupStrings[1]));
		}
	}

	static boolean isCharging(Context context) {
		boolean charging = true;
		// With a null receiver this only returns the current sticky intent and registers nothing.
		Intent batteryStatus = context.registerReceiver(null,
				new IntentFilter(lookupStrings[2]));

		// Status 1 keeps true, status 2 keeps true unless a second read of the same extra gives 3
		// or 4, and any other value, including the -1 default, gives false.
		int status = batteryStatus.getIntExtra(lookupStrings[3], -1);
		if (status == 2) {
			int extra = batteryStatus.getIntExtra(lookupStrings[3], 1);
			if (extra == 3 || extra == 4) {
				charging = false;
			}
		} else if (status != 1) {
			charging = false;
		}
		return charging;
	}

	/**
	 * Same XOR scheme as the other decoders, with masks 9, 55, 22, 72 and 76 by index % 5.
	 */
	private static String decode(char[] code) {
		final int l = code.length;
		int mask;
		for (int i = 0; l > i; ++i) {
			switch (i % 5) {
				case 0: {
					mask = 9;
				} break;
		        case 1: {
		        	mask = 55;
		        } break;
		        case 2: {
		        	mask = 22;
		        } break;
		        case 3: {
		        	mask = 72;
		        } break;
		        default:
		        	mask = 76;
	        }

			code[i] ^= (char)mask;
		}
		return new String(code).intern();
	}
	
	private static char[] toChars(final String str) {
		char[] res = str.toCharArray();
		final int l = res.length;
		
		if (l == 1) {
			res[0] ^= (char)76;
		}
		return res;
	}
	
}

/*
 * Receives broadcasts and, for either of two action strings decoded at class load, applies the
 * standby setting matching the power state. It applies StandbyManager.chargingVeille when the
 * device reports charging and batteryVeille otherwise.
 */
package fr.pcsoft.wdjava.standby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {
	
	private static final String[] actions = new String[] {
		decode(toChars("")),
		decode(toChars(""))
	};

	/**
	 * Same in-place XOR scheme as the other decoders, with masks 1, 14, 124, 64 and 71 cycling by
	 * index % 5.
	 */
	private static String decode(char[] code) {
		final int l = code.length;
		int mask;
		for (int i = 0; l > i; ++i) {
			switch (i % 5) {
				case 0: {
					mask = 1;
				} break;
		        case 1: {
		        	mask = 14;
		        } break;
		        case 2: {
		        	mask = 124;
		        } break;
		        case 3: {
		        	mask = 64;
		        } break;
		        default:
		        	mask = 71;
	        }

			code[i] ^= (char)mask;
		}
		return new String(code).intern();
	}
	
	private static char[] toChars(final String str) {
		char[] res = str.toCharArray();
		final int l = res.length;
		
		if (l == 1) {
			res[0] ^= (char)71;
		}
		return res;
	}

	@Override
	public void onReceive(Context context,
						  Intent intent) {
		// Any other action is ignored, and setVeilleState does nothing when the chosen state is
		// already active.
		if (actions[1].equals(intent.getAction())
			|| actions[0].equals(intent.getAction())) {
			StandbyManager.setVeilleState(StandbyManager
					.isCharging(context)
					? StandbyManager.chargingVeille
					: StandbyManager.batteryVeille);
		}
	}

}

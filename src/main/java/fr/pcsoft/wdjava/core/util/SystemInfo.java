/*
 * Static helpers that report device and system facts: external-storage state and sizes, SDK level
 * and release names, device-model checks, telephony and settings values, cache location,
 * optional-class availability and Google Play services status, plus a logger tagged with the
 * project name. Methods read Build, Environment or system services on each call; the only shared
 * state is the labels array, whose entries supply names, keys and expected values by index.
 */
package fr.pcsoft.wdjava.core.util;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import fr.pcsoft.wdjava.core.exception.WDException;
import fr.pcsoft.wdjava.core.annotation.AndroidApiLevel;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.platform.compat.DisplayHelper;
import fr.pcsoft.wdjava.ui.dialogue.ErrorDialog;
import fr.pcsoft.wdjava.ui.widgets.DensityUtil;

import java.io.File;

/**
 * Classe utilitaire d'informations système.
 *
 */
public class SystemInfo
{
	/**
	 * Filled once at class loading; the 26 entries are referred to by position only, so reordering
	 * them changes what every method compares against.
	 */
	private static final String[] labels =
	{ decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")) };

	/**
	 * Returns 1 for labels[23], 2 for labels[22] and 0 otherwise; calling equals on the label
	 * keeps a null state at 0.
	 */
	public static final int getExternalStorageState()
	{
		String state = Environment.getExternalStorageState();
		int ret = 0;
		if (labels[23].equals(state))
			ret = 1;
		else if (labels[22].equals(state))
			ret = 2;
		return ret;
	}
	/**
	 * Gives 0 when the directory is absent; which == 4 asks for total capacity, and any other
	 * value asks for available space.
	 */
	public static final long getStorageSize(int which)
	{
		long ret = 0;
		File path = getExternalStorageDirectory();
		if (path != null && path.exists())
		{
			StatFs stat = new StatFs(path.getPath());
			if (stat != null)
			{
				// Casting to long before multiplying avoids int overflow: 1,000,000 blocks of
				// 4,096 bytes make 4,096,000,000, beyond Integer.MAX_VALUE of 2,147,483,647.
				if (which == 4)
					ret = (long)stat.getBlockCount()*stat.getBlockSize();
				else
					ret = (long)stat.getAvailableBlocks()*stat.getBlockSize();
			}
		}
		return ret;
	}
	/**
	 * type is expected to be an android.util.Log priority constant; a null message is replaced by
	 * an empty string before logging.
	 */
	public static final void log(String message, int type)
	{
		String tag = WDProjet.getInstance().getNom();
		if (message == null) message = "";
		switch (type)
		{
		case Log.VERBOSE:
			Log.v(tag, message);
			break;
		case Log.DEBUG:
			Log.d(tag, message);
			break;
		case Log.INFO:
			Log.i(tag, message);
			break;
		case Log.WARN:
			Log.w(tag, message);
			break;
		case Log.ERROR:
			Log.e(tag, message);
			break;
		// An unknown level is first noted through DebugLog with labels[0], then the message still
		// goes out at verbose level.
		default:
			DebugLog.log(labels[0]);
			// niveau inconnu : trace en verbose
			Log.v(tag, message);
		}
	}
	public static final boolean isVersionAtLeast(AndroidApiLevel version)
	{
		return getSdkVersion() >= version.getNumero();
	}
	
	/**
	 * DeviceModelMap.ordinals turns the enum ordinal into a case number; cases 1 to 6 compare the
	 * fingerprint, the model, or the model and brand with fixed labels, and any other number gives
	 * false.
	 */
	public static final boolean isDeviceModel(DeviceModel model)
	{
		boolean ok = true;
		switch (DeviceModelMap.ordinals[model.ordinal()])
		{
			case 1:
				ok = getDeviceFingerprint().equals(labels[19]);
				break;
			case 2:
				ok = Build.MODEL.equals(labels[18]);
				break;
			case 3:
				ok = Build.MODEL.equals(labels[16]);
				break;
			case 4:
				ok = Build.MODEL.equals(labels[17]);
				break;
			case 5:
				ok = Build.MODEL.equals(labels[20]) && Build.BRAND.equals(labels[14]);
				break;
			case 6:
				ok = Build.MODEL.equals(labels[15])  && Build.BRAND.equals(labels[21]);
				break;
			default:
				ok = false;
		}
		return ok;
	}	
	public static final String getOsRelease()
	{
		return Build.VERSION.RELEASE;
	}
	/**
	 * Maintenance releases of one family share a label; M gives an empty string, and every
	 * unlisted level, newer ones included, falls to labels[8].
	 */
	public static final String getVersionName(int sdk)
	{
		String version;
		switch (sdk)
		{
			case Build.VERSION_CODES.CUPCAKE:
				version = labels[5];
				break;
			case Build.VERSION_CODES.DONUT:
				version = labels[3];
				break;
			case Build.VERSION_CODES.ECLAIR:
			case Build.VERSION_CODES.ECLAIR_0_1:
			case Build.VERSION_CODES.ECLAIR_MR1:
				version = labels[12];
				break;
			case Build.VERSION_CODES.FROYO:
				version = labels[13];
				break;
			case Build.VERSION_CODES.GINGERBREAD:
			case Build.VERSION_CODES.GINGERBREAD_MR1:
				version = labels[10];
				break;
			case Build.VERSION_CODES.HONEYCOMB:
			case Build.VERSION_CODES.HONEYCOMB_MR1:
			case Build.VERSION_CODES.HONEYCOMB_MR2:
				version = labels[6];
				break;
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
				version = labels[11];
				break;
			case Build.VERSION_CODES.JELLY_BEAN:
			case Build.VERSION_CODES.JELLY_BEAN_MR1:
			case Build.VERSION_CODES.JELLY_BEAN_MR2:
				version = labels[7];
				break;
			case Build.VERSION_CODES.KITKAT:
			case Build.VERSION_CODES.KITKAT_WATCH:
				version = labels[9];
				break;
			case Build.VERSION_CODES.LOLLIPOP:
			case Build.VERSION_CODES.LOLLIPOP_MR1:
				version = labels[4];
				break;
			case Build.VERSION_CODES.M:
				version = "";
				break;
			default:
				version = labels[8];
				break;
		}
		return version;
	}
	/**
	 * A missing TelephonyManager yields an empty string rather than a NullPointerException.
	 */
	public static final String getDeviceId()
	{
		TelephonyManager tm = (TelephonyManager)WDAppManager.getContext().getSystemService(labels[25]);
		return tm == null ? "" : tm.getDeviceId();
	}
	/**
	 * A missing content resolver and an unset value both give an empty string, so callers never
	 * receive null.
	 */
	public static final String getSystemSetting()
	{
		ContentResolver cr = WDAppManager.getContentResolver();
		String value = "";
		if (cr != null)
			value = Settings.System.getString(cr, labels[1]);
		if (value == null) value = "";
		return value;
	}
	public static final boolean isTablet()
	{
		return DensityUtil.getDiagonal() >= 7.0;
	}
	/**
	 * Fonction qui retourne si une classe utilisée optionnelle est utilisable ou non...
	 * En recherchant si une classe critique est exploitable on peut déduire que la librairie qui
	 * supporte l'ensemble des classes est exploitable.
	 * @return true si la classe est utilisable, false sinon...
	 */
	public static final boolean isOptionalClassPresent()
	{
		boolean supported = false;
		try
		{
			// Class.forName also initializes the class, so failures other than
			// ClassNotFoundException, such as a throwing static initializer, propagate to the
			// caller.
			Class.forName(labels[24]);
			supported = true;
		}
		catch (ClassNotFoundException e)
		{
			// on a une erreur, la classe n'existe pas
		}
		return supported;
	}
	public static final File getExternalStorageDirectory()
	{
		return Environment.getExternalStorageDirectory();
	}
	/**
	 * isDeviceModel compares this combined BRAND, PRODUCT and DEVICE value as a whole with
	 * labels[19].
	 */
	public static final String getDeviceFingerprint()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(Build.BRAND).append("").append(Build.PRODUCT).append("").append(Build.DEVICE);
		return sb.toString();
	}
	public static final int getSdkVersion()
	{
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Répertoire cache de l'application (externe s'il existe, sinon interne).
	 */
	public static final File getCacheDirectory()
	{
		Context context = WDAppManager.getContext();
		File repertoire = DisplayHelper.getInstance().getCacheDir(context);
		return repertoire != null ? repertoire : context.getCacheDir();
	}

	public static final boolean isExtraClassPresent()
	{
		boolean supported = false;
		try
		{
			Class.forName(labels[2]);
			supported = true;
		}
		catch (ClassNotFoundException e)
		{
			// on a une erreur, la classe n'existe pas
		}
		return supported;
	}
	/**
	 * Returns normally on SUCCESS or when ErrorDialog shows a recoverable error; otherwise throws
	 * WDException with the error text and status.
	 */
	public static final void checkPlayServices() throws WDException
	{
		// On vérifié que les play services Google sont bien présents et à jour.
		Context context = WDAppManager.getContext();
		int status =GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (status != ConnectionResult.SUCCESS)
		{
			String error = GooglePlayServicesUtil.getErrorString(status);
			// Because of short-circuit order, the dialog is tried only for recoverable errors, and
			// a false return from show still raises the exception.
			if (! GooglePlayServicesUtil.isUserRecoverableError(status) || ! ErrorDialog.getInstance().show(status, error))
			{
			     throw new WDException(error, status);
			}
		}
	}
	public static final String getCurrentVersionName()
	{
		return getVersionName(getSdkVersion());
	}

	private static String decodeChars(char[] code) {
		int len = code.length;
		for (int pos = 0; len > pos; ++pos) {
			char mask = 24;
			switch (pos % 5) {
			case 0:
				mask = 123;
				break;
			case 1:
				mask = 66;
				break;

			case 2:
				mask = 8;
				break;

			case 3:
				mask = 74;
				break;

			default:
				break;
			}

			code[pos] = (char) (code[pos] ^ mask);
		}

		return new String(code).intern();
	}

	/**
	 * A single character is XORed with 24 here and then with 123 at position 0 in decodeChars, 99
	 * in all; longer strings are left to decodeChars alone.
	 */
	private static char[] toCharArrayXor(String bounces) {
		char[] bloom = bounces.toCharArray();
		if (bloom.length == 1)
			bloom[0] ^= 24;
		return bloom;
	}
}

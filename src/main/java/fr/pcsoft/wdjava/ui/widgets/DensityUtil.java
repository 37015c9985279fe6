package fr.pcsoft.wdjava.ui.widgets;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Conversions between the screen's density-independent units and pixels.
 */
public class DensityUtil {
	/**
	 * These are computed once when the class loads, from the system metrics.
	 */
	public static final int ROUND_RADIUS = toPixels(8f, TypedValue.COMPLEX_UNIT_DIP);
	public static final int SCROLLBAR_WIDTH = toPixels(24f, TypedValue.COMPLEX_UNIT_DIP);
	public static final int SCROLLBAR_MARGIN = toPixels(4f, TypedValue.COMPLEX_UNIT_DIP);

	private static DisplayMetrics getMetrics() {
		return Resources.getSystem().getDisplayMetrics();
	}

	/**
	 * Converts a size given in the unit (a TypedValue.COMPLEX_UNIT_* constant: 1 dp, 2 sp, ...) to pixels.
	 */
	public static int toPixels(float valeur, int unite) {
		// The value is rounded to the nearest pixel: 8 dp at density 1.5 gives 12 px.
		return Math.round(TypedValue.applyDimension(unite, valeur, getMetrics()));
	}

	public static int getDensityDpi() {
		return getMetrics().densityDpi;
	}

	/**
	 * Returns the diagonal of the screen, in inches.
	 */
	public static double getDiagonal() {
		DisplayMetrics dm = getMetrics();
		// Each axis in pixels divided by its dots per inch gives inches. Sides of 3 and 4 inches
		// give a diagonal of 5.
		double largeur = dm.widthPixels / (double) dm.xdpi;
		double hauteur = dm.heightPixels / (double) dm.ydpi;
		return Math.sqrt(largeur * largeur + hauteur * hauteur);
	}
}

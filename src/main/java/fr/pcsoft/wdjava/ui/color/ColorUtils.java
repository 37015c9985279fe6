package fr.pcsoft.wdjava.ui.color;

public final class ColorUtils
{
	private ColorUtils()
	{
	}

	/**
	 * Composante alpha (0 = transparent, 255 = opaque) d'une couleur ARGB Android.
	 */
	public static int getAlpha( int argb )
	{
		// The unsigned shift keeps the result in 0..255: 0xFF000000 gives 255, not -1.
		return argb >>> 24;
	}
}

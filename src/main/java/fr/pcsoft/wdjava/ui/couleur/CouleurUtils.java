package fr.pcsoft.wdjava.ui.couleur;

/**
 * Colour conversions.
 */
public class CouleurUtils {
	/**
	 * Converts a colour given as 0x00BBGGRR (the generated code's form) to an opaque Android colour 0xAARRGGBB.
	 */
	public static int versCouleurAndroid(int couleur) {
		// Swaps the red and blue bytes and drops the top byte: 0x00112233 gives 0xFF332211.
		return 0xFF000000 | ((couleur & 0xFF) << 16) | (couleur & 0xFF00) | ((couleur >> 16) & 0xFF);
	}
}

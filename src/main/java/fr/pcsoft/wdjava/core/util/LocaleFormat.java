/*
 * Reads the default locale's grouping and decimal separators once, when the class loads, into
 * public static fields.
 */
package fr.pcsoft.wdjava.core.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class LocaleFormat {
	public static char groupingSeparator = 0;

	public static char decimalSeparator = 0;
	
	static {
		initSeparators();
	}

	/**
	 * Initialise les variables liées aux formats de données de la locale.
	 */
	private static void initSeparators() {
		DecimalFormat f = new DecimalFormat();
		DecimalFormatSymbols symbols = f.getDecimalFormatSymbols();
		groupingSeparator = symbols.getGroupingSeparator();
		// A no-break space used as grouping separator is stored as a plain space instead.
		if (groupingSeparator == '\u00A0'){
			groupingSeparator = ' ';
		}
		decimalSeparator = symbols.getDecimalSeparator();
	}
}

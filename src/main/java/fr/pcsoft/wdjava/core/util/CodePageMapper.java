/*
 * Translates between numeric language ids (with an optional secondary id), Locale objects, index
 * numbers, code-page numbers, charset names and localized message text. Each direction is a
 * separate switch or if-chain over the static table localeNames, which is filled once when the
 * class loads by passing each entry through toCharArray and then decodeString. Some calls chain
 * together. localeToIndex sends a Locale through localeToLanguageId and then localeIndex.
 * languageIdToCodePage yields code pages that codePageToCharsetName turns into names, and
 * charsetToCodePage maps the same names back. Every method is static and only reads the table, so
 * no mutable state is shared apart from the project singleton read for code page 255 and the debug
 * log written for unknown input.
 */
package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.CoreConstants;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Conversions between language identifiers, locales, code pages and charset names.
 */
public class CodePageMapper implements CoreConstants {

	/**
	 * Encoded charset names, language and country codes and message keys.
	 */
	private static final String[] localeNames = {
			// 0-9
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			// 10-19
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			// 20-29
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			// 30-39
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			// 40-49
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			// 50-59
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			// 60-69
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			// 70-79
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			// 80-89
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			// 90-99
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			// 100-109
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			// 110-119
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			// 120-129
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			// 130-139
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			// 140-149
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			// 150-158
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray(""))
	};


	/**
	 * Converts a language code to the matching index
	 * @param code
	 * @return the index, 5 when unknown
	 */
	public static int mapLanguageCode( int code ) {
		// Pure lookup with no range check. Codes 2-9 land on small shuffled indexes (2->3, 3->1,
		// 4->2, 5->4, 6->9, 7->6, 8->7, 9->8), 10-18 map to themselves, 31-61 shift down by 12
		// (31->19, 61->49) and 65 gives 50.
		int index;
		switch (code) {
			case 2: index = 3; break;
			case 3: index = 1; break;
			case 4: index = 2; break;
			case 5: index = 4; break;
			case 6: index = 9; break;
			case 7: index = 6; break;
			case 8: index = 7; break;
			case 9: index = 8; break;
			case 10: index = 10; break;
			case 11: index = 11; break;
			case 12: index = 12; break;
			case 13: index = 13; break;
			case 14: index = 14; break;
			case 15: index = 15; break;
			case 16: index = 16; break;
			case 17: index = 17; break;
			case 18: index = 18; break;
			// Codes 19-30 are the only ones mapping above 50, into 201-212, so the result is not
			// bounded by the 0-50 range the other cases produce.
			case 19: index = 201; break;
			case 20: index = 202; break;
			case 21: index = 203; break;
			case 22: index = 204; break;
			case 23: index = 205; break;
			case 24: index = 206; break;
			case 25: index = 207; break;
			case 26: index = 208; break;
			case 27: index = 209; break;
			case 28: index = 210; break;
			case 29: index = 211; break;
			case 30: index = 212; break;
			case 31: index = 19; break;
			case 32: index = 20; break;
			case 33: index = 21; break;
			case 34: index = 22; break;
			case 35: index = 23; break;
			case 36: index = 24; break;
			case 37: index = 25; break;
			case 38: index = 26; break;
			case 39: index = 27; break;
			case 40: index = 28; break;
			case 41: index = 29; break;
			case 42: index = 30; break;
			case 43: index = 31; break;
			case 44: index = 32; break;
			case 45: index = 33; break;
			case 46: index = 34; break;
			case 47: index = 35; break;
			case 48: index = 36; break;
			case 49: index = 37; break;
			case 50: index = 38; break;
			case 51: index = 39; break;
			case 52: index = 40; break;
			case 53: index = 41; break;
			case 54: index = 42; break;
			case 55: index = 43; break;
			case 56: index = 44; break;
			case 57: index = 45; break;
			case 58: index = 46; break;
			case 59: index = 47; break;
			case 60: index = 48; break;
			case 61: index = 49; break;
			case 65: index = 50; break;
			// Every code not listed falls here, including 1, 0, negatives and 62-64, so
			// mapLanguageCode(1) and mapLanguageCode(62) both return 5.
			default: index = 5; break;
		}
		return index;
	}

	/**
	 * Query the index for the specified language id
	 * @param langId
	 * @param secondaryLangId
	 * @return the index, 0 when unknown
	 */
	public static int localeIndex( int langId, int secondaryLangId ) {
		// The secondary id only changes the result for langId 4, 9, 12, 22 and 26, and every other
		// langId ignores it. Example: localeIndex(9, 3) takes the inner switch and returns 4,
		// localeIndex(9, 1) returns 2, and localeIndex(9, 2) falls to the inner default and
		// returns 3.
		int index;
		switch(langId) {
			case 1 :
				index = 19;
				break;
			case 2 :
				index = 21;
				break;
			case 3 :
				index = 45;
				break;
			case 4 :
				switch(secondaryLangId) {
					case 1 :
						index = 22;
						break;
					default :
						index = 23;
						break;
				}
				break;
			case 5 :
				index = 18;
				break;
			case 6 :
				index = 6;
				break;
			case 7 :
				index = 1;
				break;
			case 8 :
				index = 27;
				break;
			case 9 :
				switch(secondaryLangId){
					case 1 :
						index = 2;
						break;
					case 3 :
						index = 4;
						break;
					case 6 :
						index = 30;
						break;
					default :
						index = 3;
						break;
				}
				break;
			case 10 :
				index = 7;
				break;
			case 11 :
				index = 8;
				break;
			case 12 :
				switch(secondaryLangId){
					case 3 :
						index = 9;
						break;
					default :
						index = 5;
						break;
				}
				break;
			case 13 :
				index = 28;
				break;
			case 14 :
				index = 29;
				break;
			case 15 :
				index = 10;
				break;
			case 16 :
				index = 11;
				break;
			case 17 :
				index = 31;
				break;
			case 18 :
				index = 24;
				break;
			case 19 :
				index = 12;
				break;
			case 20 :
				index = 13;
				break;
			case 21 :
				index = 34;
				break;
			case 22 :
				switch(secondaryLangId){
					case 1 :
						index = 15;
						break;
					default :
						index = 14;
						break;
				}
				break;
			case 24 :
				index = 35;
				break;
			case 25 :
				index = 16;
				break;
			case 26 :
				// Secondary ids 2 and 3 share one result by fall-through (36), and every other
				// secondary id for langId 26 gives 25.
				switch(secondaryLangId){
					case 2 :
					case 3 :
						index = 36;
						break;
					default :
						index = 25;
						break;
				}
				break;
			case 27 :
				index = 37;
				break;
			case 29 :
				index = 17;
				break;
			case 30 :
				index = 39;
				break;
			case 31 :
				index = 40;
				break;
			case 33 :
				index = 46;
				break;
			case 35 :
				index = 44;
				break;
			case 36 :
				index = 38;
				break;
			case 37 :
				index = 26;
				break;
			case 38 :
				index = 32;
				break;
			case 39 :
				index = 33;
				break;
			case 42 :
				index = 41;
				break;
			case 47 :
				index = 47;
				break;
			case 54 :
				index = 42;
				break;
			case 57 :
				index = 50;
				break;
			case 69 :
				index = 43;
				break;
			case 70 :
				index = 48;
				break;
			case 89 :
				index = 49;
				break;
			// Language ids without a case give 0. These include 23, 28, 32 and -1, and also 55 and
			// 67, which localeToLanguageId can return.
			default :
				index = 0;
				break;
		}
		return index;
	}




	/**
	 * query the code page related to the specified Charset name
	 * @param charsetName
	 * @return the code page, 127 when unknown
	 */
	public static final int charsetToCodePage( String charsetName ) {
		// Compares the name case-insensitively against the fifteen table entries at indexes 0 to
		// 14, in a fixed order, and returns the code page of the first match. A null name throws
		// NullPointerException because equalsIgnoreCase is called on it. The index-to-code-page
		// pairs are the same ones codePageToCharsetName uses, so a name it returned for 186 (entry
		// 10) maps back to 186 as long as no entry tested earlier equals it ignoring case.
		int cp;
		if( charsetName.equalsIgnoreCase( localeNames[4] ) ) {
			cp = 0;
		} else if( charsetName.equalsIgnoreCase( localeNames[1] ) ) {
			cp = 178;
		} else if( charsetName.equalsIgnoreCase( localeNames[10] ) ) 	{
			cp = 186;
		} else if( charsetName.equalsIgnoreCase( localeNames[7] ) ) 	{
			cp = 134;
		} else if( charsetName.equalsIgnoreCase( localeNames[6] ) ) 	{
			cp = 136;
		} else if( charsetName.equalsIgnoreCase( localeNames[11] ) ) 	{
			cp = 129;
		} else if( charsetName.equalsIgnoreCase( localeNames[13] ) ) 	{
			cp = 238;
		} else if( charsetName.equalsIgnoreCase( localeNames[12] )	) 	{
			cp = 161;
		} else if( charsetName.equalsIgnoreCase( localeNames[9] )	) 	{
			cp = 177;
		} else if( charsetName.equalsIgnoreCase( localeNames[3] )	) 	{
			cp = 128;
		} else if( charsetName.equalsIgnoreCase( localeNames[8] ) ) 	{
			cp = 65001;
		} else if( charsetName.equalsIgnoreCase( localeNames[5] )	) 	{
			cp = 204;
		} else if( charsetName.equalsIgnoreCase( localeNames[2] ) ) {
			cp = 222;
		} else if( charsetName.equalsIgnoreCase( localeNames[14] ) ) {
			cp = 162;
		} else if( charsetName.equalsIgnoreCase( localeNames[0] ) ) {
			cp = 163;
		} else {
			// A name matching no entry gives 127. codePageToCharsetName has no case for 127, so
			// passing it back there yields the JVM default charset name.
			cp = 127;
		}
		return cp;
	}

	/**
	 * Always passes secondary id 0, so localeIndex takes the default branch of each inner switch.
	 * An English Locale maps to language id 9 and then to index 3, never to 2 or 4.
	 */
	public static int localeToIndex(Locale locale) {
		return localeIndex(localeToLanguageId(locale), 0);
	}

	/**
	 * Tests the Locale against a chain of conditions and returns the id for the first one that
	 * holds. A null locale throws NullPointerException at the first equals call, and a Locale
	 * matching nothing ends with -1. Order matters because a Locale satisfying two tests only gets
	 * the id of the earlier one.
	 */
	public static int localeToLanguageId(Locale locale) {
		int langId = 89;
		// Locale.equals compares language, country and variant together, so a French Locale with
		// another country (fr_BE, for example) fails this test and can only match a later
		// getLanguage() comparison.
		if( locale.equals(Locale.FRENCH) || locale.equals(Locale.FRANCE) || locale.equals(Locale.CANADA_FRENCH)) {
			langId = 12;
		} else if( locale.equals(Locale.US) || locale.equals(Locale.UK) || locale.equals(Locale.ENGLISH) || locale.getVariant().equals(localeNames[77])) {
			langId = 9;
		} else if( locale.getLanguage().equals(localeNames[80])) { //$NON-NLS-1$
			langId = 10;
		} else if( locale.equals(Locale.GERMAN) || locale.equals(Locale.GERMANY)) {
			langId = 7;
		} else if( locale.equals(Locale.ITALIAN) || locale.equals(Locale.ITALY)) {
			langId = 16;
		} else if( locale.equals(Locale.JAPANESE) || locale.equals(Locale.JAPAN)) {
			langId = 17;
		} else if( locale.getLanguage().equals(localeNames[106])) { //$NON-NLS-1$
			langId = 22;
		} else if( locale.equals(Locale.TRADITIONAL_CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE) || locale.equals(Locale.CHINESE) || locale.equals(Locale.CHINA)) {
			langId = 4;
		} else if( locale.getLanguage().equals(localeNames[104])) { //$NON-NLS-1$
			langId = 1;
		} else if( locale.getLanguage().equals(localeNames[97])) { //$NON-NLS-1$
			langId = 2;
		} else if( locale.equals(Locale.KOREAN) || locale.equals(Locale.KOREA)) {
			langId = 18;
		} else if( locale.getLanguage().equals(localeNames[86])|| locale.getLanguage().equals(localeNames[112])) { //$NON-NLS-1$
			langId = 26;
		} else if( locale.getLanguage().equals(localeNames[90])) { //$NON-NLS-1$
			langId = 6;
		} else if( locale.getLanguage().equals(localeNames[103])) { //$NON-NLS-1$
			langId = 37;
		} else if( locale.getLanguage().equals(localeNames[89])) { //$NON-NLS-1$
			langId = 11;
		} else if( locale.getLanguage().equals(localeNames[102])) { //$NON-NLS-1$
			langId = 8;
		} else if( locale.getLanguage().equals(localeNames[105])) { //$NON-NLS-1$
			langId = 13;
		} else if( locale.getLanguage().equals(localeNames[83])) { //$NON-NLS-1$
			langId = 14;
		} else if( locale.getLanguage().equals(localeNames[94])) { //$NON-NLS-1$
			langId = 15;
		} else if( locale.getLanguage().equals(localeNames[99])) { //$NON-NLS-1$
			langId = 38;
		} else if( locale.getLanguage().equals(localeNames[74])) { //$NON-NLS-1$
			langId = 39;
		} else if( locale.getLanguage().equals(localeNames[114])) { //$NON-NLS-1$
			langId = 19;
		} else if( locale.getLanguage().equals(localeNames[101])) { //$NON-NLS-1$
			langId = 20;
		} else if( locale.getLanguage().equals(localeNames[100])) { //$NON-NLS-1$
			langId = 21;
		} else if( locale.getLanguage().equals(localeNames[82])) { //$NON-NLS-1$
			langId = 24;
		} else if( locale.getLanguage().equals(localeNames[95])) { //$NON-NLS-1$
			langId = 25;
		} else if( locale.getLanguage().equals(localeNames[85])) { //$NON-NLS-1$
			langId = 27;
		} else if( locale.getLanguage().equals(localeNames[78])) { //$NON-NLS-1$
			langId = 36;
		} else if( locale.getLanguage().equals(localeNames[98])) { //$NON-NLS-1$
			langId = 29;
		} else if( locale.getLanguage().equals(localeNames[93])) { //$NON-NLS-1$
			langId = 5;
		} else if( locale.getLanguage().equals(localeNames[87])) { //$NON-NLS-1$
			langId = 30;
		} else if( locale.getLanguage().equals(localeNames[76])) {
			langId = 31;
		} else if( locale.getLanguage().equals(localeNames[110])) {
			langId = 42;
		} else if( locale.getLanguage().equals(localeNames[88])) {
			langId = 35;
		} else if( locale.getLanguage().equals(localeNames[92])) {
			langId = 47;
		} else if( locale.getLanguage().equals(localeNames[107])) {
			langId = 54;
		} else if( locale.getLanguage().equals(localeNames[81])) {
			langId = 69;
		} else if( locale.getLanguage().equals(localeNames[79])) {
			langId = 3;
		} else if( locale.getLanguage().equals(localeNames[109])) {
			langId = 33;
		} else if( locale.getLanguage().equals(localeNames[75])) {
			langId = 70;
		} else if( locale.getLanguage().equals(localeNames[104])) { //$NON-NLS-1$
			langId = 89;
		} else if( locale.getLanguage().equals(localeNames[108])) {
			langId = 57;
		} else if( locale.getLanguage().equals(localeNames[84])) {
			langId = 28;
		} else if( locale.getLanguage().equals(localeNames[96])) {
			langId = 34;
		} else if( locale.getLanguage().equals(localeNames[113])) {
			langId = 43;
		} else if( locale.getLanguage().equals(localeNames[91])) {
			langId = 55;
		} else if( locale.getLanguage().equals(localeNames[111])) {
			langId = 67;
		} else {
			langId = -1;
		}
		return langId;
	}
	/**
	 * Returns the table entry at the same index that charsetToCodePage tests for each of its
	 * fifteen code pages. Code page 255 defers to the charset configured on the WDProjet
	 * singleton. Any other value, such as 127 or 1252, returns the name of the JVM's default
	 * charset.
	 */
	public static final String codePageToCharsetName( int codePage ) {
		String name;
		switch (codePage) {
			case 0 :
				name = localeNames[4];
				break;
			case 128 :
				name = localeNames[3];
				break;
			case 129 :
				name = localeNames[11];
				break;
			case 134 :
				name = localeNames[7];
				break;
			case 136 :
				name = localeNames[6];
				break;
			case 161 :
				name = localeNames[12];
				break;
			case 162 :
				name = localeNames[14];
				break;
			case 163 :
				name = localeNames[0];
				break;
			case 177 :
				name = localeNames[9];
				break;
			case 178 :
				name = localeNames[1];
				break;
			case 186 :
				name = localeNames[10];
				break;
			case 204 :
				name = localeNames[5];
				break;
			case 222 :
				name = localeNames[2];
				break;
			case 238 :
				name = localeNames[13];
				break;
			case 255 :
				// Only this case reads application state, so the result comes from the project
				// instance rather than the fixed table.
				name = WDProjet.getInstance().getCharset();
				break;
			case 65001 :
				name = localeNames[8];
				break;
			default :
				name = Charset.defaultCharset().name();
				break;
		}
		return name;
	}

	/**
	 * Maps a numeric code (1-3 and 6-14) to a table entry, then checks it. An empty result, or a
	 * name that Charset.isSupported rejects, is replaced by defaultResult, so the caller receives
	 * either a name the JVM supports or its own fallback, which may be null. Code 1 always takes
	 * the fallback. Codes 4, 5 and any other unlisted value also log table entry 19 first.
	 */
	public static final String charsetName(int codePage, String defaultResult) {
		String charset;
		switch (codePage) {
			case 1 :
				charset = "";
				break;
			case 2 :
				charset = localeNames[22];
				break;
			case 3 :
				charset = localeNames[15];
				break;
			case 6 :
				charset = localeNames[18];
				break;
			case 7 :
				charset = localeNames[24];
				break;
			case 8 :
				charset = localeNames[21];
				break;
			case 9 :
				charset = localeNames[20];
				break;
			case 10 :
				charset  = localeNames[17];
				break;
			case 11 :
				charset  = localeNames[26];
				break;
			case 12 :
				charset = localeNames[25];
				break;
			case 13 :
				charset = localeNames[16];
				break;
			case 14 :
				charset = localeNames[23];
				break;
			default :
				// Unlisted codes are logged but not rejected, and the empty string set next sends
				// them to defaultResult below.
				DebugLog.log(localeNames[19]);
				charset = "";
				break;
		}
		// The equals test runs first, so an empty string is replaced without ever being passed to
		// Charset.isSupported.
		if (charset.equals("") || !Charset.isSupported(charset)) {
			charset = defaultResult;
		}
		return charset;
	}

	/**
	 * Uses the same language and secondary id scheme as localeIndex. It picks a message key from
	 * the table and returns the text MessageFormatter.getMessage gives for that key. Secondary ids
	 * split the same way: 4 on 1, 9 on 1, 3 and 6, 12 on 3, 22 on 1, and 26 on 2 or 3. Ids with no
	 * case return an empty string without calling the formatter, including 35 and 47, which
	 * localeIndex does accept.
	 */
	public static final String messageForLocale( int langId, int secondaryId ) {
		String name;
		switch (langId) {
			case 1 :
				name = MessageFormatter.getMessage(localeNames[42]);
				break;
			case 2 :
				name = MessageFormatter.getMessage(localeNames[37]);
				break;
			case 3 :
				name = MessageFormatter.getMessage(localeNames[43]);
				break;
			case 4 :
				switch( secondaryId ) {
					case 1 :
						name = MessageFormatter.getMessage(localeNames[53]);
						break;
					default :
						name = MessageFormatter.getMessage(localeNames[49]);
						break;
				}
				break;
			case 5 :
				name = MessageFormatter.getMessage(localeNames[31]);
				break;
			case 6 :
				name = MessageFormatter.getMessage(localeNames[57]);
				break;
			case 7 :
				name = MessageFormatter.getMessage(localeNames[67]);
				break;
			case 8 :
				name = MessageFormatter.getMessage(localeNames[54]);
				break;
			case 9 :
				switch( secondaryId ) {
					case 1 :
						name = MessageFormatter.getMessage(localeNames[62]);
						break;
					case 3 :
						name = MessageFormatter.getMessage(localeNames[58]);
						break;
					case 6 :
						name = MessageFormatter.getMessage(localeNames[28]);
						break;
					default:
						name = MessageFormatter.getMessage(localeNames[30]);
						break;
				}
				break;
			case 10 :
				name = MessageFormatter.getMessage(localeNames[59]);
				break;
			case 11 :
				name = MessageFormatter.getMessage(localeNames[51]);
				break;
			case 12 :
				switch( secondaryId ) {
					case 3 :
						name = MessageFormatter.getMessage(localeNames[41]);
						break;
					default:
						name = MessageFormatter.getMessage(localeNames[33]);
						break;
				}
				break;
			case 13 :
				name = MessageFormatter.getMessage(localeNames[65]);
				break;
			case 14 :
				name = MessageFormatter.getMessage(localeNames[46]);
				break;
			case 15 :
				name = MessageFormatter.getMessage(localeNames[70]);
				break;
			case 16 :
				name = MessageFormatter.getMessage(localeNames[47]);
				break;
			case 17 :
				name = MessageFormatter.getMessage(localeNames[40]);
				break;
			case 18 :
				name = MessageFormatter.getMessage(localeNames[61]);
				break;
			case 19 :
				name = MessageFormatter.getMessage(localeNames[73]);
				break;
			case 20 :
				name = MessageFormatter.getMessage(localeNames[72]);
				break;
			case 21 :
				name = MessageFormatter.getMessage(localeNames[35]);
				break;
			case 22 :
				switch( secondaryId ) {
					case 1 :
						name = MessageFormatter.getMessage(localeNames[27]);
						break;
					default:
						name = MessageFormatter.getMessage(localeNames[63]);
						break;
				}
				break;
			case 24 :
				name = MessageFormatter.getMessage(localeNames[56]);
				break;
			case 25 :
				name = MessageFormatter.getMessage(localeNames[55]);
				break;
			case 26 :
				// As in localeIndex, secondary ids 2 and 3 share one key by fall-through.
				switch( secondaryId ) {
					case 2 :
					case 3 :
						name = MessageFormatter.getMessage(localeNames[44]);
						break;
					default:
						name = MessageFormatter.getMessage(localeNames[39]);
						break;
				}
				break;
			case 27 :
				name = MessageFormatter.getMessage(localeNames[69]);
				break;
			case 29 :
				name = MessageFormatter.getMessage(localeNames[66]);
				break;
			case 30 :
				name = MessageFormatter.getMessage(localeNames[71]);
				break;
			case 31 :
				name = MessageFormatter.getMessage(localeNames[52]);
				break;
			case 33 :
				name = MessageFormatter.getMessage(localeNames[48]);
				break;
			case 36 :
				name = MessageFormatter.getMessage(localeNames[60]);
				break;
			case 37 :
				name = MessageFormatter.getMessage(localeNames[32]);
				break;
			case 38 :
				name = MessageFormatter.getMessage(localeNames[50]);
				break;
			case 39 :
				name = MessageFormatter.getMessage(localeNames[34]);
				break;
			case 42 :
				name = MessageFormatter.getMessage(localeNames[38]);
				break;
			case 54 :
				name = MessageFormatter.getMessage(localeNames[68]);
				break;
			case 57 :
				name = MessageFormatter.getMessage(localeNames[64]);
				break;
			case 69 :
				name = MessageFormatter.getMessage(localeNames[36]);
				break;
			case 70 :
				name = MessageFormatter.getMessage(localeNames[45]);
				break;
			case 89 :
				name = MessageFormatter.getMessage(localeNames[29]);
				break;
			// An unknown id returns an empty string rather than null, so callers can append it
			// directly but must test for emptiness to detect the unknown case.
			default :
				name = "";
				break;
		}
		return name;
	}

	/**
	 * Starts from 9 and overwrites it in every case except 2, 3, 4 and 30, which leave 9 in place.
	 * Unlisted ids, including 0, negatives and anything above 50, return 0. Several ids share a
	 * result: 5 and 9 both give 12, 14 and 15 give 22, 22 and 23 give 4, and 20, 25 and 36 all
	 * give 26.
	 */
	public static final int languageIdToIndex(int idLangue) {
		int index =  9 ;
		switch (idLangue) {
			case 1 : index = 7; break;
			case 2 :
			case 3 :
			case 4 :
			case 30 :
				// An empty shared case: the break exits with the initial value 9 still in place.
				break;
			case 5 : index = 12; break;
			case 6 : index = 6; break;
			case 7 : index = 10; break;
			case 8 : index = 11; break;
			case 9 : index = 12; break;
			case 10 : index = 15; break;
			case 11 : index = 16; break;
			case 12 : index = 19; break;
			case 13 : index = 20; break;
			case 14 : index = 22; break;
			case 15 : index = 22; break;
			case 16 : index = 25; break;
			case 17 : index = 29; break;
			case 18 : index = 5; break;
			case 19 : index = 1; break;
			case 20 : index = 26; break;
			case 21 : index = 2; break;
			case 22 : index = 4; break;
			case 23 : index = 4; break;
			case 24 : index = 18; break;
			case 25 : index = 26; break;
			case 26 : index = 37; break;
			case 27 : index = 8; break;
			case 28 : index = 13; break;
			case 29 : index = 14; break;
			case 31 : index = 17; break;
			case 32 : index = 38; break;
			case 33 : index = 39; break;
			case 34 : index = 21; break;
			case 35 : index = 24; break;
			case 36 : index = 26; break;
			case 37 : index = 27; break;
			case 38 : index = 36; break;
			case 39 : index = 30; break;
			case 40 : index = 31; break;
			case 41 : index = 42; break;
			case 42 : index = 54; break;
			case 43 : index = 69; break;
			case 44 : index = 35; break;
			case 45 : index = 3; break;
			case 46 : index = 33; break;
			case 47 : index = 47; break;
			case 48 : index = 70; break;
			case 49 : index = 89; break;
			case 50 : index = 57; break;
			default: index = 0; break;
		}
		return index;
	}

	/**
	 * Query the Locale for the specified language id
	 * @param langId
	 * @param secondaryLangId
	 * @return a {@link Locale}, {@link Locale#UK} when unknown
	 */
	public static Locale languageIdToLocale( int langId, int secondaryLangId ) {
		// Uses a built-in Locale constant where one fits, and otherwise new Locale(language,
		// country) with two table entries, so those cases create a new object on every call. For
		// the constant cases, localeToLanguageId maps the result back to the same id. For example,
		// 12 with secondary 3 gives Locale.CANADA_FRENCH, which maps back to 12. Unknown ids fall
		// to the default branch.
		Locale locale;
		switch (langId) {
			case 1 :
				locale = new Locale(localeNames[104], localeNames[120]);
				break;
			case 2 :
				locale = new Locale(localeNames[97], localeNames[135]);
				break;
			case 3 :
				locale = new Locale(localeNames[79], localeNames[121]);
				break;
			case 4 :
				switch (secondaryLangId) {
					case 1 :
						locale = Locale.TRADITIONAL_CHINESE;
						break;
					default :
						locale = Locale.SIMPLIFIED_CHINESE;
						break;
				}
				break;
			case 5 :
				locale = new Locale(localeNames[93], localeNames[156]);
				break;
			case 6 :
				locale = new Locale(localeNames[90], localeNames[123]);
				break;
			case 7 :
				locale = Locale.GERMAN;
				break;
			case 8 :
				locale = new Locale(localeNames[102], localeNames[119]);
				break;
			case 9 :
				switch (secondaryLangId) {
					case 1 :
						locale = Locale.US;
						break;
					case 3 :
						// Secondary ids 3 and 6 build the same Locale, with entry 140 as the
						// language and entry 77 as the country.
						locale = new Locale(localeNames[140], localeNames[77]);
						break;
					case 6 :
						locale = new Locale(localeNames[140], localeNames[77]);
						break;
					default :
						locale = Locale.UK;
						break;
				}
				break;
			case 10 :
				locale = new Locale(localeNames[80], localeNames[121]);
				break;
			case 11 :
				locale = new Locale(localeNames[89], localeNames[152]);
				break;
			case 12 :
				switch (secondaryLangId) {
					case 3 :
						locale = Locale.CANADA_FRENCH;
						break;
					default :
						locale = Locale.FRENCH;
						break;
				}
				break;
			case 13 :
				locale = new Locale(localeNames[105], localeNames[132]);
				break;
			case 14 :
				locale = new Locale(localeNames[83], localeNames[125]);
				break;
			case 15 :
				locale = new Locale(localeNames[94], localeNames[117]);
				break;
			case 16 :
				locale = Locale.ITALIAN;
				break;
			case 17 :
				locale = Locale.JAPANESE;
				break;
			case 18 :
				locale = Locale.KOREAN;
				break;
			case 19 :
				locale = new Locale(localeNames[114], localeNames[133]);
				break;
			case 20 :
				locale = new Locale(localeNames[101], localeNames[142]);
				break;
			case 21 :
				locale = new Locale(localeNames[100], localeNames[158]);
				break;
			case 22 :
				switch (secondaryLangId) {
					case 1 :
						locale = new Locale(localeNames[106], localeNames[127]);
						break;
					default :
						locale = new Locale(localeNames[106], localeNames[115]);
						break;
				}
				break;
			case 24 :
				locale = new Locale(localeNames[82], localeNames[126]);
				break;
			case 25 :
				locale = new Locale(localeNames[95], localeNames[131]);
				break;
			case 26 :
				switch (secondaryLangId) {
					case 2 :
					case 3 :
						locale = new Locale(localeNames[86], localeNames[149]);
						break;
					default :
						locale = new Locale(localeNames[112], localeNames[128]);
						break;
				}
				break;
			case 27 :
				locale = new Locale(localeNames[85], localeNames[146]);
				break;
			case 28 :
				locale = new Locale(localeNames[84], localeNames[143]);
				break;
			case 29 :
				locale = new Locale(localeNames[98], localeNames[155]);
				break;
			case 30 :
				locale = new Locale(localeNames[87], localeNames[129]);
				break;
			case 31 :
				locale = new Locale(localeNames[76], localeNames[138]);
				break;
			case 33 :
				locale = new Locale(localeNames[109], localeNames[157]);
				break;
			case 34 :
				locale = new Locale(localeNames[145], localeNames[139]);
				break;
			case 35 :
				locale = new Locale(localeNames[88], localeNames[150]);
				break;
			case 36 :
				locale = new Locale(localeNames[78], localeNames[118]);
				break;
			case 37 :
				locale = new Locale(localeNames[103], localeNames[148]);
				break;
			case 38 :
				locale = new Locale(localeNames[99], localeNames[134]);
				break;
			case 39 :
				locale = new Locale(localeNames[74], localeNames[122]);
				break;
			case 42 :
				locale = new Locale(localeNames[110], localeNames[151]);
				break;
			case 43 :
				locale = new Locale(localeNames[113], localeNames[154]);
				break;
			case 47 :
				locale = new Locale(localeNames[92], localeNames[147]);
				break;
			case 54 :
				locale = new Locale(localeNames[107], localeNames[153]);
				break;
			case 55 :
				locale = new Locale(localeNames[91], localeNames[141]);
				break;
			case 57 :
				locale = new Locale(localeNames[108], localeNames[116]);
				break;
			case 67 :
				locale = new Locale(localeNames[111], localeNames[137]);
				break;
			case 69 :
				locale = new Locale(localeNames[81], localeNames[144]);
				break;
			case 70 :
				locale = new Locale(localeNames[75], localeNames[136]);
				break;
			case 89 :
				locale = new Locale(localeNames[104], localeNames[124]);
				break;
			default :
				// The unknown id is concatenated after table entry 130 in the log line (id 23, for
				// example, is appended as the text 23), and then Locale.UK is returned.
				DebugLog.log(localeNames[130] + langId);
				locale = Locale.UK;
				break;
		}
		return locale;
	}

	/**
	 * Query the code page for the specified language id
	 * @param langId
	 * @return the code page, 0 when unknown
	 */
	public static int languageIdToCodePage( int langId ) {
		// Groups language ids by the code page their text uses. Every non-default result (178,
		// 204, 134, 238, 161, 177, 128, 129, 222, 162, 186, 163, 65001) has a case in
		// codePageToCharsetName, so the two methods can be chained. Unlisted ids, including -1 and
		// common ones such as 7, 9, 12 and 16, return 0, which codePageToCharsetName turns into
		// table entry 4 rather than the JVM default.
		int codePage;
		switch (langId) {
			case 1 :
				codePage = 178;
				break;
			case 2 :
			case 25 :
			case 34 :
				codePage = 204;
				break;
			case 4 :
				codePage = 134;
				break;
			case 5 :
			case 14 :
			case 21 :
			case 24 :
			case 26 :
			case 27 :
			case 28 :
			case 35 :
			case 36 :
			case 43 :
			case 47 :
			case 55 :
			case 67 :
				// Thirteen language ids share code page 238 through fall-through, so adding an id
				// to this group needs only another case label.
				codePage = 238;
				break;
			case 8 :
				codePage = 161;
				break;
			case 13 :
				codePage = 177;
				break;
			case 17 :
				codePage = 128;
				break;
			case 18 :
				codePage = 129;
				break;
			case 30 :
				codePage = 222;
				break;
			case 31 :
				codePage = 162;
				break;
			case 37 :
			case 38 :
			case 39 :
				codePage = 186;
				break;
			case 42 :
				codePage = 163;
				break;
			case 57 :
			case 69 :
			case 70 :
			case 89 :
				codePage = 65001;
				break;
			default :
				codePage = 0;
				break;
		}
		return codePage;
	}

	/**
	 * Private and called only from the localeNames initializer. String.toCharArray gives a new
	 * array, so the in-place changes here and in decodeString never touch the literal. Only a
	 * one-char array is changed: its char is XORed with 'C', so after decodeString it has been
	 * XORed with both 'C' and the position-0 key 19. Empty and longer arrays pass through
	 * unchanged.
	 */
	private final static char[] toCharArray( final String s ) {
		final char[] chars = s.toCharArray();
		if(chars.length == 1) {
			chars[0] = (char)(chars[0] ^ 'C');
		}
		return chars;
	}

	/**
	 * Decodes a string obfuscated with a rotating XOR key.
	 */
	private final static String decodeString( final char[] chars ) {
		// Private and called only from the localeNames initializer, once per entry, while the
		// class loads. Rewrites the given array in place and then builds an interned String from
		// it. An empty array yields an empty string with no loop iterations.
		final int l = chars.length;
		for(int pos = 0 ; l > pos ;pos++ ) {
			final char c = chars[pos];
			int key;
			// The key cycles every five chars: position 7 gives 7 % 5 = 2 and key 'B', and
			// position 10 gives 0 and key 19 again. Because XOR with the same key undoes itself,
			// running the loop twice over one array would restore its input.
			switch(pos % 5 ) {
				case 0 :
					key = 19;
					break;
				case 1 :
					key = 'T';
					break;
				case 2 :
					key = 'B';
					break;
				case 3 :
					key = 'k';
					break;
				default :
					key = 'C';
			}
			chars[pos] = (char)(c ^ key);
		}
		// Interning lets equal entries share one String instance. The lookup methods compare with
		// equals and equalsIgnoreCase, so nothing depends on identity.
		return new String(chars).intern();
	}

}

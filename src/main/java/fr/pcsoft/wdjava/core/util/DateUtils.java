/*
 * Date, time, duration and time-zone helpers for the WD runtime types. They format WDDate,
 * WDHeure, WDDateHeure and WDDuree values against mask strings, compute date and time differences,
 * build month and week boundaries and Easter dates, shift epoch milliseconds between the default
 * zone, UTC and another zone, and map day and month names to 1-based indexes and back. Most mask
 * tokens, labels and time-zone identifiers are read by index from MESSAGE_LABELS, which is built
 * once at class initialisation, so those index positions are shared by many methods. Day and month
 * names come from WDProjet settings when present and from MessageFormatter messages otherwise.
 * formatDateHeure runs formatDate and then formatHeure over the same mask, and the zone alias map
 * is built lazily on the first parseTimeZone call.
 */
package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.CoreConstants;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.allocation.TypeAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDHeure;

import java.text.StringCharacterIterator;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Holds only static members; apart from the lazily built alias map and the two public format
 * strings, all state is fixed during class initialisation.
 */
public class DateUtils {

    public static final byte FIELD_WIDTH_SEVEN_BYTE = 7;
    public static final byte FIELD_WIDTH_FIVE_BYTE = 5;
    public static final byte FIELD_WIDTH_FOUR_BYTE = 4;
    public static final byte DAY_CODE_ONE_BYTE = 1;
    public static final byte DAY_CODE_TWO_BYTE = 2;
    public static final byte DAY_CODE_TUESDAY = 3;
    public static final byte DAY_CODE_SIXTH = 6;

    /**
     * FIELD_WIDTH_EIGHT is the length of a YYYYMMDD date string; getTodayDateString uses it to cut
     * that string and isValidDate uses it to check it. FIELD_WIDTH_SEVEN is the padded day width
     * in getDurationString.
     */
    public static final int FIELD_WIDTH_ELEVEN = 11;
    public static final int FIELD_WIDTH_TEN = 10;
    public static final int FIELD_WIDTH_NINE = 9;
    public static final int FIELD_WIDTH_EIGHT = 8;
    public static final int FIELD_WIDTH_SEVEN = 7;
    public static final int FIELD_WIDTH_SEVEN_ALT = 7;
    public static final int FIELD_WIDTH_SIX = 6;
    public static final int FIELD_WIDTH_FIVE = 5;
    /**
     * Stays null until the first getZoneAliases call, which fills it and keeps it for every later
     * call.
     */
    private static HashMap<String, String> TIMEZONE_ALIASES = null;

    /**
     * Built element by element in declaration order during static initialisation, before the
     * static block and any method can use it. Methods read it by fixed indexes up to 264, so
     * reordering, inserting or removing an entry changes which label every one of those call sites
     * gets.
     */
    private static final String[] MESSAGE_LABELS = {
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")),
            xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars("")), xorDecodeChars(toXorChars(""))};

    /**
     * Zero-based by month, so index 0 is January. The only use, in getDateDifferenceString, works
     * on a clone and writes 29 into that copy for leap years, so this shared array keeps 28 for
     * February.
     */
    private static final int[] DAYS_PER_MONTH = new int[] { 31, (28), 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

    public static final int MILLIS_PER_SECOND = 1000;
    public static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    public static final int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    /**
     * MILLIS_PER_DAY is 24 × 3,600,000 = 86,400,000, which still fits in an int.
     */
    public static final int MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

    public static final int FIELD_WIDTH_FOUR = 4;
    public static final int FIELD_WIDTH_ONE = 1;
    public static final int FIELD_WIDTH_THREE = 3;
    public static final int FIELD_WIDTH_TWO = 2;
    public static final int FIELD_WIDTH_TWELVE = 12;

    /**
     * Both maps are keyed by name, and getMonthIndex and getDayIndex upper-case their argument
     * before looking it up. A key that is not itself upper case can therefore never be matched.
     */
    protected static final Map<String, Integer> MONTH_NAME_XREF  = new HashMap<String, Integer>(20);
    protected static final Map<String, Integer> DAY_NAME_XREF    = new HashMap<String, Integer>(60);

    static {

        // Registers two names for each month value from 1 to 12, making 24 puts. A repeated key
        // would keep only its last value.
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 1);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 1);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 2);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 2);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 3);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 3);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 4);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 4);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 5);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 5);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 6);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 6);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 7);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 7);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 8);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 8);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 9);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 9);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 10);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 10);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 11);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 11);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 12);
        MONTH_NAME_XREF.put(xorDecodeChars(toXorChars("")), 12);

        // Registers two names for each day value from 1 to 7, making 14 puts. The values use the
        // same 1-based numbering that getDayName takes.
        DAY_NAME_XREF.put(xorDecodeChars(toXorChars("")), 1);
        DAY_NAME_XREF.put(xorDecodeChars(toXorChars("")), 1);
        DAY_NAME_XREF.put(xorDecodeChars(toXorChars("")), 2);
        DAY_NAME_XREF.put(xorDecodeChars(toXorChars("")), 2);
        DAY_NAME_XREF.put(xorDecodeChars(toXorChars("")), 3);
        DAY_NAME_XREF.put(xorDecodeChars(toXorChars("")), 3);
        DAY_NAME_XREF.put(xorDecodeChars(toXorChars("")), 4);
        DAY_NAME_XREF.put(xorDecodeChars(toXorChars("")), 4);
        DAY_NAME_XREF.put(xorDecodeChars(toXorChars("")), 5);
        DAY_NAME_XREF.put(xorDecodeChars(toXorChars("")), 5);
        DAY_NAME_XREF.put(xorDecodeChars(toXorChars("")), 6);
        DAY_NAME_XREF.put(xorDecodeChars(toXorChars("")), 6);
        DAY_NAME_XREF.put(xorDecodeChars(toXorChars("")), 7);
        DAY_NAME_XREF.put(xorDecodeChars(toXorChars("")), 7);

    }

    /**
     * Returns the 1..7 value stored for the upper-cased name, or -1 when the name is not
     * registered. A null argument throws NullPointerException at toUpperCase, and the upper-casing
     * follows the default locale.
     */
    public static final int getDayIndex(String sNomJour) {
        Integer iJour = DAY_NAME_XREF.get(sNomJour.toUpperCase());
        return iJour == null ? -1 : iJour;
    }

    public static String cachedDateFormat = null;
    public static String cachedTimeFormat = null;

    /**
     * Retourne la date du jour au format date standard (YYYYMMDD).
     *
     * @return String
     */
    public static final String getTodayDateString() {
        // Keeps only the first eight characters of CoreUtils.formatDateTime, which the javadoc
        // describes as the YYYYMMDD part. A shorter result would throw
        // StringIndexOutOfBoundsException.
        return CoreUtils.formatDateTime(new Date()).substring(0, FIELD_WIDTH_EIGHT);

    }

    /**
     * Reads the current instant and renders it with CoreUtils.formatDateValue; getNowTimeString
     * below does the same with formatTimeValue.
     */
    public static final String getNowDateString() {
        return CoreUtils.formatDateValue(new Date());
    }

    public static final String getNowTimeString() {
        return CoreUtils.formatTimeValue(new Date());
    }

    /**
     * Converts a default-zone wall-clock value to UTC by subtracting the default zone's raw offset
     * plus the DST offset. Both offsets are the ones in effect at ddlm read as an epoch instant.
     * For a zone at UTC+1 observing one hour of DST, 7,200,000 ms is subtracted.
     */
    public static final long toUtcMillis(long ddlm) {
        Calendar GMT = Calendar.getInstance();
        GMT.setTimeInMillis(ddlm);
        int dstOffset = GMT.get(Calendar.DST_OFFSET);
        ddlm -= GMT.get(Calendar.ZONE_OFFSET) + dstOffset;
        return ddlm;
    }

    /**
     * Reverses toUtcMillis by adding the same raw-plus-DST offset of the default zone at ddlm. For
     * UTC+1 with one hour of DST, 7,200,000 ms is added.
     */
    public static final long fromUtcMillis(long ddlm) {
        Calendar GMT = Calendar.getInstance();
        GMT.setTimeInMillis(ddlm);
        int dstOffset = GMT.get(Calendar.DST_OFFSET);
        ddlm += GMT.get(Calendar.ZONE_OFFSET) + dstOffset;
        return ddlm;
    }

    /**
     * Adds the gap between two offsets. The first is the default zone's offset taken from adjTime,
     * which holds the current time rather than ddlm. The second is dtz's raw-plus-DST offset at
     * ddlm. With the default zone at UTC+2 now and dtz at UTC-5 at ddlm, the shift is 7,200,000 -
     * (-18,000,000) = 25,200,000 ms.
     */
    public static final long convertBetweenZones(long ddlm, TimeZone dtz) {
        Calendar adjTime = Calendar.getInstance();
        Calendar tzTime = Calendar.getInstance(dtz);
        tzTime.setTimeInMillis(ddlm);
        int dstOffset = tzTime.get(Calendar.DST_OFFSET);
        int zoneOffset = tzTime.get(Calendar.ZONE_OFFSET) + dstOffset;
        int dstDisplace = adjTime.get(Calendar.DST_OFFSET);
        dstDisplace = adjTime.get(Calendar.ZONE_OFFSET) + dstDisplace - zoneOffset;
        ddlm += dstDisplace;
        return ddlm;
    }

    /**
     * Applies the same displacement as convertBetweenZones but subtracts it, so the two undo each
     * other as long as both offsets read the same. In the UTC+2 and UTC-5 example, 25,200,000 ms
     * is taken away.
     */
    public static final long fromZoneMillis(long ddlm, TimeZone dtz) {
        Calendar adjTime = Calendar.getInstance();
        Calendar tzTime = Calendar.getInstance(dtz);
        tzTime.setTimeInMillis(ddlm);
        int dstOffset = tzTime.get(Calendar.DST_OFFSET);
        int zoneOffset = tzTime.get(Calendar.ZONE_OFFSET) + dstOffset;
        int dstDisplace = adjTime.get(Calendar.DST_OFFSET);
        dstDisplace = adjTime.get(Calendar.ZONE_OFFSET) + dstDisplace - zoneOffset;
        ddlm -= dstDisplace;
        return ddlm;
    }

    /**
     * Builds the alias table on the first call and returns the same map afterwards. Keys and
     * values are both MESSAGE_LABELS entries, and several aliases share one target. HashMap.put
     * replaces an earlier value, so for key index 226, which is put twice, the later mapping to
     * index 215 wins over index 184.
     */
    private static HashMap<String, String> getZoneAliases() {

        if (TIMEZONE_ALIASES == null) {
            TIMEZONE_ALIASES = new HashMap<String, String>(175);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[212], MESSAGE_LABELS[115]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[157], MESSAGE_LABELS[115]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[230], MESSAGE_LABELS[174]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[194], MESSAGE_LABELS[109]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[239], MESSAGE_LABELS[109]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[104], MESSAGE_LABELS[109]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[69], MESSAGE_LABELS[243]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[100], MESSAGE_LABELS[190]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[199], MESSAGE_LABELS[190]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[206], MESSAGE_LABELS[59]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[103], MESSAGE_LABELS[59]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[49], MESSAGE_LABELS[59]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[112], MESSAGE_LABELS[59]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[193], MESSAGE_LABELS[187]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[217], MESSAGE_LABELS[187]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[80], MESSAGE_LABELS[81]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[79], MESSAGE_LABELS[81]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[178], MESSAGE_LABELS[125]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[236], MESSAGE_LABELS[45]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[102], MESSAGE_LABELS[45]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[242], MESSAGE_LABELS[81]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[36], MESSAGE_LABELS[81]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[90], MESSAGE_LABELS[214]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[78], MESSAGE_LABELS[214]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[219], MESSAGE_LABELS[75]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[145], MESSAGE_LABELS[75]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[202], MESSAGE_LABELS[126]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[246], MESSAGE_LABELS[126]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[177], MESSAGE_LABELS[201]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[185], MESSAGE_LABELS[176]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[40], MESSAGE_LABELS[130]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[68], MESSAGE_LABELS[130]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[96], MESSAGE_LABELS[67]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[159], MESSAGE_LABELS[67]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[48], MESSAGE_LABELS[67]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[87], MESSAGE_LABELS[200]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[34], MESSAGE_LABELS[200]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[32], MESSAGE_LABELS[143]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[241], MESSAGE_LABELS[143]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[113], MESSAGE_LABELS[189]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[192], MESSAGE_LABELS[189]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[216], MESSAGE_LABELS[132]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[156], MESSAGE_LABELS[132]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[179], MESSAGE_LABELS[122]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[197], MESSAGE_LABELS[122]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[223], MESSAGE_LABELS[83]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[53], MESSAGE_LABELS[163]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[191], MESSAGE_LABELS[163]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[54], MESSAGE_LABELS[128]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[141], MESSAGE_LABELS[128]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[120], MESSAGE_LABELS[128]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[63], MESSAGE_LABELS[128]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[88], MESSAGE_LABELS[99]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[182], MESSAGE_LABELS[99]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[64], MESSAGE_LABELS[134]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[131], MESSAGE_LABELS[134]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[227], MESSAGE_LABELS[138]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[165], MESSAGE_LABELS[136]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[153], MESSAGE_LABELS[136]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[232], MESSAGE_LABELS[138]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[127], MESSAGE_LABELS[138]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[71], MESSAGE_LABELS[98]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[240], MESSAGE_LABELS[98]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[215], MESSAGE_LABELS[184]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[226], MESSAGE_LABELS[184]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[154], MESSAGE_LABELS[129]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[170], MESSAGE_LABELS[129]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[162], MESSAGE_LABELS[196]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[220], MESSAGE_LABELS[196]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[175], MESSAGE_LABELS[85]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[65], MESSAGE_LABELS[85]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[151], MESSAGE_LABELS[106]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[144], MESSAGE_LABELS[237]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[33], MESSAGE_LABELS[237]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[166], MESSAGE_LABELS[161]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[225], MESSAGE_LABELS[237]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[229], MESSAGE_LABELS[237]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[209], MESSAGE_LABELS[149]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[140], MESSAGE_LABELS[73]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[198], MESSAGE_LABELS[73]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[210], MESSAGE_LABELS[137]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[195], MESSAGE_LABELS[137]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[61], MESSAGE_LABELS[207]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[46], MESSAGE_LABELS[207]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[252], MESSAGE_LABELS[139]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[74], MESSAGE_LABELS[139]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[118], MESSAGE_LABELS[150]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[211], MESSAGE_LABELS[150]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[41], MESSAGE_LABELS[39]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[152], MESSAGE_LABELS[39]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[51], MESSAGE_LABELS[108]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[250], MESSAGE_LABELS[108]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[76], MESSAGE_LABELS[205]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[82], MESSAGE_LABELS[205]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[93], MESSAGE_LABELS[58]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[231], MESSAGE_LABELS[58]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[37], MESSAGE_LABELS[171]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[124], MESSAGE_LABELS[171]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[233], MESSAGE_LABELS[105]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[168], MESSAGE_LABELS[105]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[77], MESSAGE_LABELS[171]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[222], MESSAGE_LABELS[146]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[60], MESSAGE_LABELS[146]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[248], MESSAGE_LABELS[221]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[183], MESSAGE_LABELS[221]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[247], MESSAGE_LABELS[38]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[70], MESSAGE_LABELS[38]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[57], MESSAGE_LABELS[86]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[235], MESSAGE_LABELS[86]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[203], MESSAGE_LABELS[111]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[244], MESSAGE_LABELS[111]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[208], MESSAGE_LABELS[181]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[119], MESSAGE_LABELS[181]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[114], MESSAGE_LABELS[116]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[123], MESSAGE_LABELS[116]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[133], MESSAGE_LABELS[66]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[155], MESSAGE_LABELS[91]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[160], MESSAGE_LABELS[91]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[43], MESSAGE_LABELS[107]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[89], MESSAGE_LABELS[107]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[142], MESSAGE_LABELS[167]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[218], MESSAGE_LABELS[167]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[169], MESSAGE_LABELS[110]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[251], MESSAGE_LABELS[110]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[95], MESSAGE_LABELS[47]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[228], MESSAGE_LABELS[47]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[186], MESSAGE_LABELS[180]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[84], MESSAGE_LABELS[180]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[238], MESSAGE_LABELS[94]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[249], MESSAGE_LABELS[94]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[72], MESSAGE_LABELS[44]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[148], MESSAGE_LABELS[44]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[173], MESSAGE_LABELS[204]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[117], MESSAGE_LABELS[204]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[92], MESSAGE_LABELS[213]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[101], MESSAGE_LABELS[213]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[172], MESSAGE_LABELS[55]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[147], MESSAGE_LABELS[224]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[158], MESSAGE_LABELS[224]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[121], MESSAGE_LABELS[164]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[56], MESSAGE_LABELS[164]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[52], MESSAGE_LABELS[35]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[245], MESSAGE_LABELS[42]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[135], MESSAGE_LABELS[42]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[97], MESSAGE_LABELS[188]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[50], MESSAGE_LABELS[188]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[226], MESSAGE_LABELS[215]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[234], MESSAGE_LABELS[215]);
            TIMEZONE_ALIASES.put(MESSAGE_LABELS[62], MESSAGE_LABELS[215]);
        }
        return TIMEZONE_ALIASES;
    }

    /**
     * @param tzString
     * @return TimeZone
     */
    public static final TimeZone parseTimeZone(String tzString) {
        // A null string gives null, and every other input gives a TimeZone, because
        // TimeZone.getTimeZone falls back to GMT for an identifier it does not recognise.
        if (tzString == null)
            return null;

        tzString = tzString.trim();
        // The search runs on an upper-cased copy, so label 262 matches whatever its case in the
        // input. Only its first occurrence is handled.
        int idxDDT = tzString.toUpperCase().indexOf(MESSAGE_LABELS[262]);
        if (idxDDT != -1) {
            // Splices label 262 out of the original string at the index found on the upper-cased
            // copy, and puts label 261 in its place. The text before and after is kept as it was.
            tzString = new StringBuffer().append(tzString.substring(0, idxDDT)).append(MESSAGE_LABELS[261])
                    .append(tzString.substring(idxDDT + MESSAGE_LABELS[262].length(), tzString.length())).toString();
        }

        java.util.Map<String, String> aliases = getZoneAliases();
        // The alias lookup is an exact, case-sensitive match on the trimmed and rewritten string.
        // When no alias matches, the string itself is passed to TimeZone.getTimeZone.
        String aliased = aliases.get(tzString);

        return TimeZone.getTimeZone(aliased == null ? tzString : aliased);
    }

    /**
     * Effectue la différence entre une date de début et une date de fin et
     * retourne le résultat sous forme d'une chaîne de caractères au format
     * nnnnmmjj où nnnn représente le nombre d'années, mm le nombre de mois et
     * jj le nombre de jours.
     *
     * @param d1
     * @param d2
     * @return String
     */
    public static final String getDateDifferenceString(WDDate d1, WDDate d2) {
        // The result stays empty when either date is invalid, when d2 is before d1, or when a part
        // does not fit its field.
        String sRes = "";
        if (d1.isValidValue() && d2.isValidValue()) {
            if (d2.opInf(d1)) {
                sRes = "";
            } else {
                // Computes the gap in calendar units, borrowing from the larger unit whenever the
                // smaller one would go negative. For d1 2019-11-20 and d2 2020-02-10: 1 year, and
                // month 2 < 11 gives 12 - 11 + 2 = 3 months and 0 years. Day 10 < 20 then borrows
                // January's 31 days, giving 31 - 20 + 10 = 21 days and 2 months, so the result is
                // "00000221".
                int iYears = d2.getYearNumber() - d1.getYearNumber();
                int iMonths = 0;
                if (d2.getMonthNumber() >= d1.getMonthNumber())
                    iMonths = d2.getMonthNumber() - d1.getMonthNumber();
                else {
                    iMonths = 12 - d1.getMonthNumber() + d2.getMonthNumber();
                    iYears--;
                }
                int iDays = 0;
                if (d2.getDayNumber() >= d1.getDayNumber())
                    iDays = d2.getDayNumber() - d1.getDayNumber();
                else {
                    // Picks the month before d2's month, wrapping January back to 12. The day
                    // borrow uses that month's length, and the pre-decrement on the next lines
                    // turns it into a zero-based index into the array copy.
                    int iMonth = d2.getMonthNumber() - 1;
                    if (iMonth == 0)
                        iMonth = 12;
                    int[] iMonthDays = DAYS_PER_MONTH.clone();
                    // Leap status comes from d2's year, which is also the year the borrowed month
                    // belongs to, except when it is December borrowed from January.
                    if (d2.isLeapYear())
                        iMonthDays[1] = 29;

                    iDays = iMonthDays[--iMonth] - d1.getDayNumber() + d2.getDayNumber();
                    // When no month is left to borrow from, a year becomes 11 months. For example,
                    // 0 years 0 months becomes -1 years 11 months, which is then filtered out by
                    // the range check only if the years go past 9999; a negative year still
                    // reaches the formatting step.
                    if (iMonths != 0)
                        iMonths--;
                    else {
                        iYears--;
                        iMonths = 11;
                    }
                }
                // The output has four digits for years and two each for months and days. Values
                // that would not fit those limits produce an empty string instead.
                if ((iYears > 9999) || (iMonths >= 12) || (iDays >= 31)) {
                    sRes = "";
                } else {
                    StringBuffer buf = new StringBuffer(8);
                    sRes = buf.append(CoreUtils.padNumber(iYears, 4)).append(CoreUtils.padNumber(iMonths, 2)).append(CoreUtils.padNumber(iDays, 2)).toString();
                }
            }
        }
        return sRes;
    }

    /**
     * Effectue un formatage de la date en fonction du masque donné en
     * paramètre.
     *
     * @param wdD
     * @param sMask
     * @return String
     */
    public static final String formatDate(WDDate wdD, String sMask) {
        // Called before any getter on wdD is read.
        wdD.prepareFormat(true);

        StringBuffer sRes = new StringBuffer("");

        // When the mask equals label 26, it is replaced by the project-wide date mask from
        // WDProjet.
        if (sMask.equals(MESSAGE_LABELS[26])) {
            sMask = WDProjet.getInstance().getFormatMasqueDate();
        }
        // Tokens are found on the upper-cased mask, so "dd" and "DD" both match at the
        // multi-letter levels. Literal characters that are not tokens are always copied from the
        // original mask.
        String sMaskUC = sMask.toUpperCase();
        // Filled with the current letter, so its first 4, 3, 2 or 1 characters form the run being
        // tested, such as "DDDD". Longer runs are tested first.
        char[] crtArr = new char[FIELD_WIDTH_FOUR];
        int loops = sMask.length();
        for (int i = 0; i < loops; ) {
            char currC = sMaskUC.charAt(i);
            switch (currC) {
                // J and D are interchangeable day letters. Four of them give the long day name,
                // three the short name, two the two-digit day and one the plain day number, and
                // the index advances by the run length.
                case 'J':
                case 'D':
                    Arrays.fill(crtArr, currC);
                    if (sMaskUC.indexOf(new String(crtArr, 0, FIELD_WIDTH_FOUR), i) == i) {
                        sRes.append(wdD.getDayNameLong());
                        i += 4;
                    } else if (sMaskUC.indexOf(new String(crtArr, 0, FIELD_WIDTH_THREE), i) == i) {
                        sRes.append(wdD.getDayNameShort());
                        i += 3;
                    } else if (sMaskUC.indexOf(new String(crtArr, 0, FIELD_WIDTH_TWO), i) == i) {
                        sRes.append(wdD.getDayTwoDigits());
                        i += 2;
                    } else if (sMask.indexOf(new String(crtArr, 0, FIELD_WIDTH_ONE), i) == i) {
                        sRes.append(wdD.getDayNumber());
                        i++;
                    } else {
                        sRes.append(sMask.charAt(i));
                        i++;
                    }
                    // Skips the shared literal copy at the bottom of the loop, because this branch
                    // has already appended text and moved i.
                    continue;
                case 'M':
                    // Month tokens are MESSAGE_LABELS 263, 264 and 31, matched in that order and
                    // consuming 4, 3 and 2 characters. These fixed advances must match the lengths
                    // of those labels.
                    if (sMaskUC.indexOf(MESSAGE_LABELS[263], i) == i) {
                        sRes.append(wdD.getMonthNameLong());
                        i += 4;
                    } else if (sMaskUC.indexOf(MESSAGE_LABELS[264], i) == i) {
                        sRes.append(wdD.getMonthNameShort());
                        i += 3;
                    } else if (sMaskUC.indexOf(MESSAGE_LABELS[31], i) == i) {
                        sRes.append(wdD.getMonthTwoDigits());
                        i += 2;
                    } else if (sMask.indexOf("", i) == i) {
                        sRes.append(wdD.getMonthNumber());
                        i++;
                    } else {
                        sRes.append(sMask.charAt(i));
                        i++;
                    }
                    continue;
                // A and Y are interchangeable year letters. Four of them give the whole year
                // string. Two give its characters 2 and 3, so a year string "2024" yields "24",
                // which assumes the year string has at least four characters.
                case 'A':
                case 'Y':
                    Arrays.fill(crtArr, currC);
                    if (sMaskUC.indexOf(new String(crtArr, 0, FIELD_WIDTH_FOUR), i) == i) {
                        sRes.append(wdD.getYearString());
                        i += 4;
                    } else if (sMaskUC.indexOf(new String(crtArr, 0, FIELD_WIDTH_TWO), i) == i) {
                        sRes.append(wdD.getYearString().substring(2, 4));
                        i += 2;
                    } else {
                        sRes.append(sMask.charAt(i));
                        i++;
                    }
                    continue;
                case 'L':
                    // Only an uppercase L in the original mask gives the upper-cased first letter
                    // of the day name. A lowercase l is copied through unchanged.
                    if (sMask.charAt(i) == currC) {
                        sRes.append(getDayInitial(wdD.getDayOfWeek()).toUpperCase());
                    } else {
                        sRes.append(sMask.charAt(i));
                    }
                    i++;
                    continue;
            }
            // Any character that is not a token letter is copied as it is and the scan moves on by
            // one.
            sRes.append(sMask.charAt(i));
            i++;
        }
        return sRes.toString();
    }

    /**
     * Effectue un formatage de la date-heure en fonction du masque donné en
     * paramètre.
     *
     * @param wdDH
     * @param sMask
     * @return String
     */
    public static final String formatDateHeure(WDDateHeure wdDH, String sMask) {
        // The mask goes through a StringUtils.replace into CoreConstants.MASK_PLACEHOLDER before
        // formatDate, and the reverse replace is applied to formatDate's output. The date part is
        // expanded first. Its output then becomes the mask for formatHeure, so time tokens are
        // replaced in that text.
        sMask = StringUtils.replace(sMask, "", CoreConstants.MASK_PLACEHOLDER);
        String sRes = StringUtils.replace(formatDate(wdDH.getPartieDate(), sMask), CoreConstants.MASK_PLACEHOLDER, "");
        sRes = formatHeure(wdDH.getPartieHeure(), sRes);
        return sRes;
    }

    public static String getDurationString(WDDateHeure wdD, WDDateHeure wdF) {
        // The sign is kept as a separate leading character, and each component is multiplied by
        // sign, which turns negative component values positive before padding.
        long deltaMillis = wdF.getTimeMillis() - wdD.getTimeMillis();
        WDDuree diff = new WDDuree(deltaMillis);
        int sign;
        StringBuffer buf;
        if (diff.isNegative()) {
            buf = new StringBuffer(16).append('-');
            sign = -1;
        } else {
            buf = new StringBuffer(16).append('+');
            sign = 1;
        }

        // Fixed layout: the sign, then days padded to 7, then hours, minutes, seconds and
        // hundredths padded to 2 each. That is 1 + 7 + 4 × 2 = 16 characters, matching the
        // buffer's initial capacity.
        buf.append(CoreUtils.padNumber(diff.getDays() * sign, FIELD_WIDTH_SEVEN));
        buf.append(CoreUtils.padNumber(diff.getHours() * sign, FIELD_WIDTH_TWO));
        buf.append(CoreUtils.padNumber(diff.getMinutes() * sign, FIELD_WIDTH_TWO));
        buf.append(CoreUtils.padNumber(diff.getSeconds() * sign, FIELD_WIDTH_TWO));
        buf.append(CoreUtils.padNumber(diff.getHundredths() * sign, FIELD_WIDTH_TWO));

        return buf.toString();
    }

    /**
     * Matching is case-sensitive against the original mask. i mirrors the iterator's position, and
     * after a multi-character token, setIndex(i) jumps past it. When i reaches the end, setIndex
     * returns DONE and the loop condition ends the scan.
     */
    public static final String formatDuree(WDDuree duree, String sMask) {
        int sign;
        StringBuffer result = new StringBuffer("");
        if (duree.isNegative()) {
            sign = -1;
        } else {
            sign = 1;
        }
        StringCharacterIterator ci = new StringCharacterIterator(sMask);
        char ch = ci.first();
        int i = ci.getIndex();
        while (i < ci.getEndIndex()) {
            switch (ch) {
                case 'S':
                    // Each two-letter token (seconds label 29, minutes label 31, hours label 24)
                    // emits a value padded to 2 and advances exactly 2 positions. A lone S, M or H
                    // is copied as a literal.
                    if (sMask.indexOf(MESSAGE_LABELS[29], i) == i) {
                        result.append(CoreUtils.padNumber(duree.getSeconds() * sign, FIELD_WIDTH_TWO));
                        i += 2;
                        ch = ci.setIndex(i);
                    } else {
                        result.append(ch);
                        ch = ci.next();
                    }
                    break;
                case 'M':
                    if (sMask.indexOf(MESSAGE_LABELS[31], i) == i) {
                        result.append(CoreUtils.padNumber(duree.getMinutes() * sign, FIELD_WIDTH_TWO));
                        i += 2;
                        ch = ci.setIndex(i);
                    } else {
                        result.append(ch);
                        ch = ci.next();
                    }
                    break;
                case 'H':
                    if (sMask.indexOf(MESSAGE_LABELS[24], i) == i) {
                        result.append(CoreUtils.padNumber(duree.getHours() * sign, FIELD_WIDTH_TWO));
                        i += 2;
                        ch = ci.setIndex(i);
                    } else {
                        result.append(ch);
                        ch = ci.next();
                    }
                    break;
                case 'L':
                    // L is tested longest first. Label 254 gives milliseconds padded to 3 and
                    // skips 3, label 253 gives hundredths padded to 2 and skips 2, and a single L
                    // gives unpadded tenths.
                    if (sMask.indexOf(MESSAGE_LABELS[254], i) == i) {
                        result.append(CoreUtils.padNumber(duree.getMilliseconds() * sign, FIELD_WIDTH_THREE));
                        i += 3;
                        ch = ci.setIndex(i);
                    } else if (sMask.indexOf(MESSAGE_LABELS[253], i) == i) {
                        result.append(CoreUtils.padNumber(duree.getHundredths() * sign, FIELD_WIDTH_TWO));
                        i += 2;
                        ch = ci.setIndex(i);
                    } else {
                        result.append(String.valueOf(duree.getTenths() * sign));
                        ch = ci.next();
                    }
                    break;
                case 'J':
                    // Each J emits the unpadded absolute day count, so a mask with "JJ" writes the
                    // days twice.
                    result.append(duree.getDays() * sign);
                    ch = ci.next();
                    break;
                // A plus sign in the mask becomes "-" only for negative durations and disappears
                // otherwise. With a duration of minus two days, the mask "+J" gives "-2".
                case '+':
                    if (sign < 0) {
                        result.append('-');
                    }
                    ch = ci.next();
                    break;
                default:
                    result.append(ch);
                    ch = ci.next();
                    break;
            }
            i = ci.getIndex();
        }

        return result.toString();
    }

    public static final String formatHeure(WDHeure wdH, String sMask) {
        String sRes = "";

        // At most the first two characters of the milliseconds string are used. A string shorter
        // than two characters is used in full, which keeps substring within bounds.
        int nbValidDigits = Math.min(wdH.getMilliseconds().length(), 2);

        // A null or empty mask gives an empty result, and no getter except getMilliseconds is
        // called.
        if ((sMask != null) && (!sMask.equals(""))) {
            if (sMask.equals(MESSAGE_LABELS[26])) {
                sMask = WDProjet.getInstance().getFormatMasqueHeure();
            }
            int heure = wdH.getHourNumber();
            String AMPM = MESSAGE_LABELS[28];

            // The 12-hour marker (label 27) is detected case-insensitively. Hour 0 becomes 12 with
            // label 28, hour 12 stays 12 with label 30, and hour 13 becomes 1 with label 30.
            if (sMask.toUpperCase().indexOf(MESSAGE_LABELS[27]) >= 0) {
                if (heure >= 12) {
                    AMPM = MESSAGE_LABELS[30];
                    if (heure > 12) {
                        heure -= 12;
                    }
                } else if (heure == 0) {
                    heure = 12;
                }
                // The marker is replaced first and the hour after it, so the hour written is the
                // 12-hour value when the marker is present and the 0-23 value otherwise.
                sMask = StringUtils.replaceWithOptions(sMask, MESSAGE_LABELS[27], AMPM, 16);
            }

            // The replacements run one after another on the running result: hours (label 24),
            // minutes (label 31), seconds (label 29) and milliseconds (label 25). Text inserted by
            // one step is visible to the patterns of later steps.
            sMask = StringUtils.replaceWithOptions(sMask, MESSAGE_LABELS[24], CoreUtils.padNumber(heure, 2), 16);
            sMask = StringUtils.replaceWithOptions(sMask, MESSAGE_LABELS[31], wdH.getMinutes(), 16);
            sMask = StringUtils.replaceWithOptions(sMask, MESSAGE_LABELS[29], wdH.getSeconds(), 16);
            sMask = StringUtils.replaceWithOptions(sMask, MESSAGE_LABELS[25], wdH.getMilliseconds().substring(0, nbValidDigits), 16);

            sRes = sMask;
        }
        return sRes;
    }

    public static final boolean isDatePattern(String dateFormat) {
        // True only when three things hold: a first group marker is present (label 255 or 257 as a
        // substring, or labels 260 or 258 as a regex over the whole string), label 31 appears, and
        // label 256 or 259 appears. A null argument throws NullPointerException.
        return (((dateFormat.lastIndexOf(MESSAGE_LABELS[255]) != -1) || (dateFormat.matches(MESSAGE_LABELS[260])) || (dateFormat.lastIndexOf(MESSAGE_LABELS[257]) != -1) || (dateFormat.matches(MESSAGE_LABELS[258]))) && (dateFormat.indexOf(MESSAGE_LABELS[31]) != -1) && ((dateFormat.indexOf(MESSAGE_LABELS[256]) != -1) || (dateFormat.indexOf(MESSAGE_LABELS[259]) != -1)));
    }

    /**
     * XORs each character in place with one of five keys, chosen by position modulo 5, so the
     * array passed in is changed. The result is interned, so equal labels share one String
     * instance.
     */
    private static String xorDecodeChars(char[] sInXOR)
    {
        for (int i = 0, imax = sInXOR.length; i < imax; i++) {
            int rest = (i % 5);
            int key;
            switch (rest) {
                case 0:
                    key = 0x3b;
                    break;
                case 1:
                    key = 0x2c;
                    break;
                case 2:
                    key = 0x72;
                    break;
                case 3:
                    key = 0x49;
                    break;
                default:
                    key = 0x3c;
            }
            sInXOR[i] ^= key;
        }
        return new String(sInXOR).intern();
    }

    private static char[] toXorChars(String sInXOR)
    {
        // A one-character input gets an extra XOR with 0x3c before xorDecodeChars applies its own
        // position-0 key. Longer inputs are returned as plain character arrays.
        char[] crtArrXOR = sInXOR.toCharArray();
        if (crtArrXOR.length == 1) {
            crtArrXOR[0] ^= 0x3c;
        }
        return crtArrXOR;
    }

    public static final WDDate createFirstDayOfMonth(int y, int mn) {
        // An out-of-range month is reported through WDErreurManager.signalerErreur. If that call
        // returns, the date is still built with the invalid month.
        if ((mn < 1) || (mn > 12)) {
            WDErreurManager.signalerErreur(new String[]{MessageFormatter.formatMessageNoArgs(MESSAGE_LABELS[0])});
        }
        // 24: code du type date
        WDDate retval = (WDDate) TypeAllocator.create(24);
        // Year, month and day are set in that order on a new date object, so the caller always
        // gets a fresh instance.
        retval.setAnnee(y);
        retval.setMois(mn);
        retval.setJour(1);
        return retval;
    }

    /**
     * Uses the same month check and error report as createFirstDayOfMonth, and then sets the day
     * to 31 for every month. What happens for months shorter than 31 days is decided by
     * WDDate.setJour.
     */
    public static final WDDate createLastDayOfMonth(int y, int mn) {
        if ((mn < 1) || (mn > 12)) {
            WDErreurManager.signalerErreur(new String[]{MessageFormatter.formatMessageNoArgs(MESSAGE_LABELS[0])});
        }
        WDDate retval = (WDDate) TypeAllocator.create(24);
        retval.setAnnee(y);
        retval.setMois(mn);
        retval.setJour(31);
        return retval;
    }

    /**
     * @param nth
     * @param y
     * @param bSunday
     * @return the date of the start of the given week of the year
     */
    public static final WDDate createNthWeekday(int nth, int y, boolean bSunday) {
        int iAdd = 0;

        // Jan 1 of year y is taken from a Calendar in the default zone and locale. Only its day of
        // week is used, and the time of day stays at the current time.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, y);
        cal.set(Calendar.DAY_OF_YEAR, 1);
        int dow = cal.get(Calendar.DAY_OF_WEEK);
        // Each case moves Jan 1 to a Monday. For Sunday, Friday and Saturday it moves forward to
        // the next Monday (+1, +3, +2). For Tuesday to Thursday it moves back to the previous
        // Monday when bSunday is true (for example, Tuesday -1) and forward otherwise (Tuesday
        // +6).
        switch (dow) {
            case Calendar.MONDAY:
                iAdd = 0;
                break;
            case Calendar.SUNDAY:
                iAdd = 1;
                break;
            case Calendar.TUESDAY:
                iAdd = bSunday ? -1 : 6;
                break;
            case Calendar.WEDNESDAY:
                iAdd = bSunday ? -2 : 5;
                break;
            case Calendar.THURSDAY:
                iAdd = bSunday ? -3 : 4;
                break;
            case Calendar.FRIDAY:
                iAdd = 3;
                break;
            case Calendar.SATURDAY:
                iAdd = 2;
                break;
            default:
                iAdd = 0;
        }
        // nth counts weeks from 1, so nth 1 returns that first Monday and each further step adds 7
        // days. The result is converted through CoreUtils.formatDateValue into a new date object.
        cal.add(Calendar.DAY_OF_YEAR, iAdd + (nth - 1) * 7);
        Date d = cal.getTime();
        return (WDDate) TypeAllocator.createWithValue(24, CoreUtils.formatDateValue(d));
    }

    /**
     * Computes the date of Easter Sunday for the given year and returns it as
     * [year, month, dayOfMonth], or null when the year is out of the supported
     * range.
     */
    static short[] computeEaster(int iYear) {
        short[] res = null;
        // Validation: reject years outside the supported range
        if ((iYear > 1583) && (iYear <= 9999)) {
            // The arithmetic uses integer division throughout. For iYear 2024: g = 11, c = 21, x =
            // 3, z = 1, s = 2517 and e = 139 % 30 = 19.
            int g = 1 + (iYear % 19);
            int c = 1 + iYear / 100;
            int x = (3 * c / 4) - 12;
            int z = ((8 * c + 5) / 25) - 5;
            int s = (iYear * 5 / 4) - x - 10;
            int e = (20 + 11 * g + z - x) % 30;
            // Operator precedence groups this as (e == 25 and g > 11) or e == 24. In either case e
            // is raised by one before d is derived.
            if ((e == 25) && (g > 11) || e == 24) {
                e++;
            }
            // d starts as a March day number and gets 30 added when it would fall below 21. It is
            // then pushed forward to the following weekday fixed by s. For 2024, d = 25 and (25 +
            // 2517) % 7 = 1, so d becomes 31.
            int d = 44 - e;
            if (d < 21) {
                d += 30;
            }
            d += 7 - ((d + s) % 7);
            int m = 3;
            // Day numbers above 31 continue into April. In the 2024 trace d stays 31, so the array
            // is [2024, 3, 31].
            if (d > 31) {
                m = 4;
                d -= 31;
            }

            res = new short[]{(short) iYear, (short) m, (short) d};
        }
        return res;
    }

    /**
     * Méthode permettant de vérifier la validité d'une date.
     */
    public static final boolean isValidDate(WDDate pDate) {
        // A date whose string form is not exactly eight characters is rejected before isValidValue
        // is called.
        if (pDate.getString().length() != FIELD_WIDTH_EIGHT) {
            return false;
        }
        return pDate.isValidValue();
    }

    public static String getEasterDateString(int y) {
        short[] easterMDY = computeEaster(y);
        if (easterMDY == null) {
            return "";
        }
        StringBuffer buf = new StringBuffer(8);
        // The year is appended without padding, and month and day are padded to 2. The supported
        // range starts at 1584, so the result is always eight characters; [2024, 3, 31] gives
        // "20240331". Out-of-range years give an empty string.
        buf.append(easterMDY[0]);
        buf.append(CoreUtils.padNumber(easterMDY[1], 2));
        buf.append(CoreUtils.padNumber(easterMDY[2], 2));
        return buf.toString();
    }

    public static final int getCurrentMonth() {
        // Relies on the value the no-argument WDDate constructor gives; getCurrentDay below does
        // the same.
        WDDate today = new WDDate();
        return today.getMonthNumber();
    }

    public static final int getCurrentDay() {
        WDDate today = new WDDate();
        return today.getDayNumber();
    }

    /**
     * @param date
     * @return the last day of the week of the given date
     */
    public static final WDDate toEndOfWeek(WDDate date) {
        WDDate retval;
        // A date that is not an internal variable is cloned, so the caller's object is left
        // unchanged. An internal variable is moved in place and returned itself. The same rule
        // applies in toEndOfMonth, toStartOfWeek and toStartOfMonth.
        if (!date.isVariableInterne()) {
            retval = (WDDate) date.getClone();
        } else {
            retval = date;
        }
        int iDoW = retval.getDayOfWeek();
        // Adds Calendar.SATURDAY (7) minus the day-of-week value. A date whose getDayOfWeek
        // returns 4 moves forward 3 days, and one that returns 7 stays where it is.
        retval.opIncProp(EWDPropriete.PROP_JOUR, new WDEntier(Calendar.SATURDAY - iDoW));
        return retval;
    }

    /**
     * @param date
     * @return the given date with its day set to 31
     */
    public static final WDDate toEndOfMonth(WDDate date) {
        WDDate retval;
        if (!date.isVariableInterne()) {
            retval = (WDDate) date.getClone();
        } else {
            retval = date;
        }
        // Only the day field is set to 31. The result for shorter months depends on
        // WDDate.setJour.
        retval.setJour(31);
        return retval;
    }

    /**
     * @param date
     * @return the first day of the week of the given date
     */
    public static final WDDate toStartOfWeek(WDDate date) {
        WDDate retval;
        if (!date.isVariableInterne()) {
            retval = (WDDate) date.getClone();
        } else {
            retval = date;
        }
        int iDoW = retval.getDayOfWeek();
        // Subtracts the day-of-week value minus Calendar.SUNDAY (1). A value of 4 moves back 3
        // days, and a value of 1 stays.
        retval.opDecProp(EWDPropriete.PROP_JOUR, new WDEntier(iDoW - Calendar.SUNDAY));
        return retval;
    }

    /**
     * @param date
     * @return the first day of the month of the given date
     */
    public static final WDDate toStartOfMonth(WDDate date) {
        WDDate retval;
        if (!date.isVariableInterne()) {
            retval = (WDDate) date.getClone();
        } else {
            retval = date;
        }
        retval.setJour(1);
        return retval;
    }

    public static final String getMonthName(int iMonth) {
        String sMonth = null;
        String[] monthsNames = null;
        // Names come from the project's month list when it is set. Each month falls back to its
        // own MessageFormatter message when the list is null or has too few entries for that
        // position.
        String s = WDProjet.getInstance().getMoisAnnee();
        if (s != null)
            monthsNames = StringUtils.splitList(s);
        // iMonth is 1-based!
        switch (iMonth) {
            case 1:
                sMonth = (monthsNames != null && monthsNames.length >= 1) ? monthsNames[0] : MessageFormatter.getMessage(MESSAGE_LABELS[21]);
                break;
            case 2:
                sMonth = (monthsNames != null && monthsNames.length >= 2) ? monthsNames[1] : MessageFormatter.getMessage(MESSAGE_LABELS[15]);
                break;
            case 3:
                sMonth = (monthsNames != null && monthsNames.length >= 3) ? monthsNames[2] : MessageFormatter.getMessage(MESSAGE_LABELS[17]);
                break;
            case 4:
                sMonth = (monthsNames != null && monthsNames.length >= 4) ? monthsNames[3] : MessageFormatter.getMessage(MESSAGE_LABELS[23]);
                break;
            case 5:
                sMonth = (monthsNames != null && monthsNames.length >= 5) ? monthsNames[4] : MessageFormatter.getMessage(MESSAGE_LABELS[14]);
                break;
            case 6:
                sMonth = (monthsNames != null && monthsNames.length >= 6) ? monthsNames[5] : MessageFormatter.getMessage(MESSAGE_LABELS[16]);
                break;
            case 7:
                sMonth = (monthsNames != null && monthsNames.length >= 7) ? monthsNames[6] : MessageFormatter.getMessage(MESSAGE_LABELS[12]);
                break;
            case 8:
                sMonth = (monthsNames != null && monthsNames.length >= 8) ? monthsNames[7] : MessageFormatter.getMessage(MESSAGE_LABELS[22]);
                break;
            case 9:
                sMonth = (monthsNames != null && monthsNames.length >= 9) ? monthsNames[8] : MessageFormatter.getMessage(MESSAGE_LABELS[18]);
                break;
            case 10:
                sMonth = (monthsNames != null && monthsNames.length >= 10) ? monthsNames[9] : MessageFormatter.getMessage(MESSAGE_LABELS[20]);
                break;
            case 11:
                sMonth = (monthsNames != null && monthsNames.length >= 11) ? monthsNames[10] : MessageFormatter.getMessage(MESSAGE_LABELS[13]);
                break;
            case 12:
                sMonth = (monthsNames != null && monthsNames.length >= 12) ? monthsNames[11] : MessageFormatter.getMessage(MESSAGE_LABELS[19]);
        }
        // A month outside 1..12 matches no case and returns an empty string rather than null.
        return (sMonth == null ? "" : sMonth);
    }

    public static final int getMonthIndex(String sNomMois) {
        // Works like getDayIndex but uses the month map, returning 1..12 or -1. A null name throws
        // NullPointerException.
        Integer iMois = MONTH_NAME_XREF.get(sNomMois.toUpperCase());
        return iMois == null ? -1 : iMois;
    }

    public static final String getDayName(int iJour) {
        String sJour = null;
        String[] dayNames = null;
        // Uses the project's weekday list when it is set, with a per-position fallback to a
        // MessageFormatter message. Values outside 1..7 return an empty string.
        String s = WDProjet.getInstance().getJourSemaine();
        if (s != null)
            dayNames = StringUtils.splitList(s);
        // iJour is 1-based!
        switch (iJour) {
            case 1:
                sJour = (dayNames != null && dayNames.length >= 1) ? dayNames[0] : MessageFormatter.getMessage(MESSAGE_LABELS[11]);
                break;
            case 2:
                sJour = (dayNames != null && dayNames.length >= 2) ? dayNames[1] : MessageFormatter.getMessage(MESSAGE_LABELS[8]);
                break;
            case 3:
                sJour = (dayNames != null && dayNames.length >= 3) ? dayNames[2] : MessageFormatter.getMessage(MESSAGE_LABELS[6]);
                break;
            case 4:
                sJour = (dayNames != null && dayNames.length >= 4) ? dayNames[3] : MessageFormatter.getMessage(MESSAGE_LABELS[7]);
                break;
            case 5:
                sJour = (dayNames != null && dayNames.length >= 5) ? dayNames[4] : MessageFormatter.getMessage(MESSAGE_LABELS[9]);
                break;
            case 6:
                sJour = (dayNames != null && dayNames.length >= 6) ? dayNames[5] : MessageFormatter.getMessage(MESSAGE_LABELS[5]);
                break;
            case 7:
                sJour = (dayNames != null && dayNames.length >= 7) ? dayNames[6] : MessageFormatter.getMessage(MESSAGE_LABELS[10]);
                break;
        }
        return (sJour == null ? "" : sJour);
    }

    public static final String getDayInitial(int iJour) { // 1-based!!
        String jour = getDayName(iJour);

        // Keeps only the first character. An unknown day gives an empty string, and formatDate
        // upper-cases the result for its L token.
        return jour.length() > 1 ? jour.substring(0, 1) : jour;
    }

    public static final int toCalendarDayOfWeek(int iDoW) {
        int retval;
        // Turns a Monday-first index into Calendar constants: 1 to 6 become MONDAY (2) to SATURDAY
        // (7). Every other value, including 7 and out-of-range input, becomes SUNDAY (1), which
        // makes this the inverse of toMondayFirstIndex.
        switch (iDoW) {
            case 1:
                retval = 2;
                break;
            case 2:
                retval = 3;
                break;
            case 3:
                retval = 4;
                break;
            case 4:
                retval = 5;
                break;
            case 5:
                retval = 6;
                break;
            case 6:
                retval = 7;
                break;
            default:
                retval = 1;
        }
        return retval;
    }

    public static final int toZeroBased(int index) {
        return index - 1;
    }

    public static final int toOneBased(int index) {
        return index + 1;
    }

    public static final byte toMondayFirstIndex(int iDoW) {
        byte retval;
        // Turns a Calendar day constant into a Monday-first index from 1 to 7. Sunday and any
        // unrecognised value both give 7.
        switch (iDoW) {
            case Calendar.MONDAY:
                retval = 1;
                break;
            case Calendar.TUESDAY:
                retval = 2;
                break;
            case Calendar.WEDNESDAY:
                retval = 3;
                break;
            case Calendar.THURSDAY:
                retval = 4;
                break;
            case Calendar.FRIDAY:
                retval = 5;
                break;
            case Calendar.SATURDAY:
                retval = 6;
                break;
            case Calendar.SUNDAY:
            default:
                retval = 7;
        }
        return retval;
    }

    public static final String getShortMonthName(int iMonth) {
        String sRes = getMonthName(iMonth);
        // When current language code 5 is active, months 6 and 7 keep four characters. Every other
        // case keeps three, and names already that short are returned whole.
        if ((WDProjet.getInstance().getLangueCourante() == 5) && ((iMonth == 6) || (iMonth == 7))) {
            sRes = sRes.length() > 4 ? sRes.substring(0, 4) + "" : sRes;
        } else {
            sRes = sRes.length() > 3 ? sRes.substring(0, 3) + "" : sRes;
        }
        return sRes;
    }

    public static final String getShortDayName(int iJour) {
        String sRes = getDayName(iJour);
        // Keeps the first three characters of the day name. Shorter names, and the empty string
        // returned for an invalid index, pass through unchanged.
        sRes = sRes.length() > 3 ? sRes.substring(0, 3) + "" : sRes;
        return sRes;
    }

    public static final String getLastMatchSuffix(String sChaine, String sSep, String sInferioris) {
        // The position comes from the last occurrence of sInferioris in sSep and is then applied
        // to sChaine. For sChaine "12345678", sSep "abcXYZ" and sInferioris "XY", iPos is 3 and
        // the result is "45".
        int iPos = sSep.lastIndexOf(sInferioris);

        if (iPos != -1) {
            String sFin = "";

            // The else branch belongs to the inner if. When the token would run past sChaine, the
            // piece stops at sChaine's end: "1234" with sSep "abXYZ" and token "XYZ" gives "34". A
            // position at or beyond sChaine's length leaves sFin empty.
            if (iPos < sChaine.length())
                if ((iPos + sInferioris.length()) < sChaine.length())
                    sFin = sChaine.substring(iPos, (iPos + sInferioris.length()));
                else
                    sFin = sChaine.substring(iPos, sChaine.length());

            // Only for the tokens at labels 2 and 4 is the extracted piece parsed as a number. A
            // value of 50 or less gets label 3 as a prefix, and a larger value gets label 1.
            if ((sInferioris.compareTo(MESSAGE_LABELS[2]) == 0) || (sInferioris.compareTo(MESSAGE_LABELS[4]) == 0))
                if (CoreUtils.parseInt(sFin) <= 50)
                    return (MESSAGE_LABELS[3] + sFin);
                else
                    return (MESSAGE_LABELS[1] + sFin);

            return sFin;
        } else
            return "";

    }

    /**
     * @param t1
     * @param t2
     * @return the difference between the two time values
     */
    public static int getTimeDifferenceSeconds(WDHeure t1, WDHeure t2) {
        // Returns t2 minus t1 in the integer form given by getValeur(). It is negative when t1's
        // value is the larger one, and the unit is whatever that value holds.
        return t2.getValeur().getInt() - t1.getValeur().getInt();
    }

    /**
     * @param d1
     * @param d2
     * @return the number of days from d1 to d2
     */
    public static final int getDayDifference(WDDate d1, WDDate d2) {
        // Returns d2 minus d1 over their integer values. It is negative when d2 comes first if
        // those values increase with the date.
        return d2.getInt() - d1.getInt();
    }

}

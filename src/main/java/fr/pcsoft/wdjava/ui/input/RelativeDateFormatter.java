/*
 * Turns a date-time string into a relative-duration label measured against the current time.
 * format parses the value into endDate and refreshes startDate. It fills years, months, weeks and
 * days from the calendar, and hours, minutes and seconds as totals of the whole gap.
 * selectMessageKey then picks a message by the largest nonzero unit and the direction, and
 * formatLabel fetches a project-defined mask or a default message. Finally, formatWithTokens swaps
 * unit markers for placeholders while recomputing the shown fields as remainders. All steps share
 * the instance fields, which also persist between calls.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;

import java.util.Date;

public class RelativeDateFormatter {
    private static final int MSG_KEY_6 = 6;
    private static final int MSG_KEY_2 = 2;
    private static final int MSG_KEY_5 = 5;
    private static final int MSG_KEY_18 = 18;
    private static final int MSG_KEY_13 = 13;
    private static final int MSG_KEY_3 = 3;
    private static final int MSG_KEY_17 = 17;
    private static final int MSG_KEY_0 = 0;
    private static final int MSG_KEY_4 = 4;
    private static final int MSG_KEY_20 = 20;
    private static final int MSG_KEY_10 = 10;
    private static final int MSG_KEY_1 = 1;
    private static final int MSG_KEY_16 = 16;
    private static final int MSG_KEY_8 = 8;
    private static final int MSG_KEY_11 = 11;
    private static final int MSG_KEY_12 = 12;
    private static final int MSG_KEY_21 = 21;
    private static final int MSG_KEY_15 = 15;
    private static final int MSG_KEY_7 = 7;
    private static final int MSG_KEY_19 = 19;
    private static final int MSG_KEY_23 = 23;
    private static final int MSG_KEY_22 = 22;
    private static final int MSG_KEY_14 = 14;
    private static final int MSG_KEY_9 = 9;
    /**
     * Unit markers searched for in a message template, XOR-decoded at class load. Years and days
     * each have two accepted forms.
     */
    private static final String MARKER_DAYS_ALT = decodeChars(toKeyedChars(""));
    private static final String MARKER_DAYS = decodeChars(toKeyedChars(""));
    private static final String MARKER_HOURS = decodeChars(toKeyedChars(""));
    private static final String MARKER_WEEKS = decodeChars(toKeyedChars(""));
    private static final String MARKER_MINUTES = decodeChars(toKeyedChars(""));
    private static final String MARKER_SECONDS = decodeChars(toKeyedChars(""));
    private static final String MARKER_YEARS_ALT = decodeChars(toKeyedChars(""));
    private static final String MARKER_MONTHS = decodeChars(toKeyedChars(""));
    private static final String MARKER_YEARS = decodeChars(toKeyedChars(""));
    /**
     * Used by index: 0 prefixes message ids in formatLabel, 1 is the plural marker, and 2 is the
     * format handed to toDuration. Indexes 3 to 9 replace the hour, day, year, minute, month,
     * second and week markers.
     */
    private static final String[] messages = new String[]{decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars("")), decodeChars(toKeyedChars(""))};
    /**
     * format fills all seven units, then the helpers reset and recompute some so that smaller
     * units become remainders of the leading one. resetFields zeroes every one.
     */
    private int years = 0;
    private int months = 0;
    private int weeks = 0;
    private int days = 0;
    private long hours = 0L;
    private long minutes = 0L;
    private long seconds = 0L;
    /**
     * Set by formatWithTokens from whether the leading unit is at least 2.
     */
    private boolean plural = true;
    /**
     * True when startDate.compare(endDate) is positive. It picks the key set in selectMessageKey
     * and decides which date the day-of-month rules treat as the start.
     */
    private boolean reversed = false;
    /**
     * Reused across calls: endDate holds the parsed value, startDate the reference time and
     * duration the gap between them.
     */
    private WDDateHeure startDate = null;
    private WDDateHeure endDate = null;
    private WDDuree duration = null;

    private final void carryWeeks() {
        // Keeps only the total day count and splits it, so 17 days give 2 weeks and 3 days with
        // every other unit zero.
        int daysBackup = this.days;
        this.resetFields();
        this.weeks = daysBackup / 7;
        this.days = daysBackup - this.weeks * 7;
    }

    private final String formatWithTokens(String input) {
        String output;
        // The first marker found, in the order years, months, weeks, days, hours, minutes,
        // seconds, picks the branch. Each branch also handles at most the next smaller unit.
        if (input.indexOf(MARKER_YEARS) >= 0 || input.indexOf(MARKER_YEARS_ALT) >= 0) {
            output = fr.pcsoft.wdjava.core.util.StringUtils.replace(fr.pcsoft.wdjava.core.util.StringUtils.replace(input, MARKER_YEARS, messages[5]), MARKER_YEARS_ALT, messages[5]);
            if (output.indexOf(MARKER_MONTHS) >= 0) {
                output = fr.pcsoft.wdjava.core.util.StringUtils.replace(output, MARKER_MONTHS, messages[7]);
                // Only with a month marker are years re-derived from anniversaries; otherwise
                // years keeps the calendar-year difference set by format.
                this.applyYears();
            }

            this.plural = this.years >= 2;
        } else if (input.indexOf(MARKER_MONTHS) >= 0) {
            output = fr.pcsoft.wdjava.core.util.StringUtils.replace(input, MARKER_MONTHS, messages[7]);
            if (output.indexOf(MARKER_WEEKS) >= 0) {
                output = fr.pcsoft.wdjava.core.util.StringUtils.replace(output, MARKER_WEEKS, messages[9]);
                // For day 10 to day 25 of the next month, not reversed, this gives 1 month and 15
                // days, split into 2 weeks and 1 day. plural is then false.
                this.updateWeeks();
            }

            this.plural = this.months >= 2;
        } else if (input.indexOf(MARKER_WEEKS) >= 0) {
            output = fr.pcsoft.wdjava.core.util.StringUtils.replace(input, MARKER_WEEKS, messages[9]);
            if (output.indexOf(MARKER_DAYS) >= 0 || output.indexOf(MARKER_DAYS_ALT) >= 0) {
                output = fr.pcsoft.wdjava.core.util.StringUtils.replace(fr.pcsoft.wdjava.core.util.StringUtils.replace(output, MARKER_DAYS, messages[4]), MARKER_DAYS_ALT, messages[4]);
                this.carryWeeks();
            }

            this.plural = this.weeks >= 2;
        } else if (input.indexOf(MARKER_DAYS) < 0 && input.indexOf(MARKER_DAYS_ALT) < 0) {
            // Without a day marker, the hour and minute templates fold the larger units into hours
            // or minutes even when the smaller marker is absent.
            if (input.indexOf(MARKER_HOURS) >= 0) {
                output = fr.pcsoft.wdjava.core.util.StringUtils.replace(input, MARKER_HOURS, messages[3]);
                if (output.indexOf(MARKER_MINUTES) >= 0) {
                    output = fr.pcsoft.wdjava.core.util.StringUtils.replace(output, MARKER_MINUTES, messages[6]);
                }

                this.setHoursAndMinutes();
                this.plural = this.hours >= 2L;
            } else if (input.indexOf(MARKER_MINUTES) >= 0) {
                output = fr.pcsoft.wdjava.core.util.StringUtils.replace(input, MARKER_MINUTES, messages[6]);
                if (output.indexOf(MARKER_SECONDS) >= 0) {
                    output = fr.pcsoft.wdjava.core.util.StringUtils.replace(output, MARKER_SECONDS, messages[8]);
                }

                this.setMinutesAndSeconds();
                this.plural = this.minutes >= 2L;
            } else {
                if (input.indexOf(MARKER_SECONDS) >= 0) {
                    output = fr.pcsoft.wdjava.core.util.StringUtils.replace(input, MARKER_SECONDS, messages[8]);
                } else {
                    // With no known marker the template is kept unchanged, but the fields still
                    // become total minutes and leftover seconds.
                    output = input;
                }

                this.setMinutesAndSeconds();
                this.plural = this.seconds >= 2L;
            }
        } else {
            // Day-led template: the day count stays and hours become the duration's hour part.
            output = fr.pcsoft.wdjava.core.util.StringUtils.replace(fr.pcsoft.wdjava.core.util.StringUtils.replace(input, MARKER_DAYS, messages[4]), MARKER_DAYS_ALT, messages[4]);
            if (output.indexOf(MARKER_HOURS) >= 0) {
                output = fr.pcsoft.wdjava.core.util.StringUtils.replace(output, MARKER_HOURS, messages[3]);
            }

            this.setHoursOnly();
            this.plural = this.days >= 2;
        }

        return output;
    }

    private final void updateWeeks() {
        this.resetFields();
        // This local holds the remaining days, not weeks. computeDayDifference also sets
        // this.months as a side effect.
        int weeks = this.computeDayDifference();
        this.weeks = weeks / 7;
        this.days = weeks - this.weeks * 7;
    }

    private final void resetFields() {
        this.years = 0;
        this.months = 0;
        this.weeks = 0;
        this.days = 0;
        this.hours = 0L;
        this.minutes = 0L;
        this.seconds = 0L;
    }

    // Sets the whole months between both dates and returns the remaining days.
    private final int computeDayDifference() {
        int dayDiff = 0;
        // Months compare as month + 12 * year, so month 11 of one year to month 2 of the next
        // gives 3.
        int monthDiff = Math.abs(this.startDate.getMonth() + 12 * this.startDate.getYear() - (this.endDate.getMonth() + 12 * this.endDate.getYear()));
        if (monthDiff == 0) {
            this.months = monthDiff;
            dayDiff = Math.abs(this.startDate.getDay() - this.endDate.getDay());
        } else {
            // The last month counts only once the later day of month reaches the earlier one.
            // Otherwise the days left in the earlier date's month are added to the later day, so
            // day 28 of a 31-day month to day 5 two months on gives 1 month and 3 + 5 = 8 days.
            --monthDiff;
            // When reversed, endDate is the earlier date, so the same rules run with the dates
            // swapped.
            if (this.reversed) {
                if (this.startDate.getDay() < this.endDate.getDay()) {
                    this.months = monthDiff;
                    dayDiff = Math.abs(this.endDate.getDay() - fr.pcsoft.wdjava.core.types.WDDate.getNbJoursMois(this.endDate.getYear(), this.endDate.getMonth())) + this.startDate.getDay();
                } else if (this.endDate.getDay() == this.startDate.getDay()) {
                    this.months = monthDiff + 1;
                } else {
                    this.months = monthDiff + 1;
                    dayDiff = Math.abs(this.endDate.getDay() - this.startDate.getDay());
                }
            } else if (this.startDate.getDay() > this.endDate.getDay()) {
                this.months = monthDiff;
                dayDiff = Math.abs(this.startDate.getDay() - fr.pcsoft.wdjava.core.types.WDDate.getNbJoursMois(this.startDate.getYear(), this.startDate.getMonth())) + this.endDate.getDay();
            } else if (this.startDate.getDay() == this.endDate.getDay()) {
                this.months = monthDiff + 1;
            } else {
                this.months = monthDiff + 1;
                dayDiff = Math.abs(this.endDate.getDay() - this.startDate.getDay());
            }
        }

        return dayDiff;
    }

    private final String selectMessageKey() {
        // Every branch overwrites this value. Keys 0 to 10 serve reversed gaps and 12 to 22 the
        // others, while 11 covers a zero-second gap either way.
        int key = 1;
        // A one-day calendar gap is tested first, so 23:00 to 01:00 the next day gets key 7 or 15
        // rather than an hour key.
        if (this.days != 1) {
            if (this.seconds == 0L) {
                key = 11;
            } else if (this.seconds < 60L) {
                key = this.reversed ? 10 : 12;
            } else if (this.minutes < 60L) {
                key = this.reversed ? 9 : 13;
            } else if (this.hours < 24L) {
                key = this.reversed ? 8 : 14;
            } else if (this.days > 1 && this.weeks == 0) {
                key = this.reversed ? 6 : 16;
            } else if (this.weeks == 1) {
                key = this.reversed ? 5 : 17;
            } else if (this.weeks > 1 && this.months == 0) {
                key = this.reversed ? 4 : 18;
            } else if (this.months == 1) {
                key = this.reversed ? 3 : 19;
            } else if (this.months > 1 && this.years == 0) {
                key = this.reversed ? 2 : 20;
            } else if (this.years == 1) {
                key = this.reversed ? 1 : 21;
            } else {
                key = this.reversed ? 0 : 22;
            }
        } else {
            key = this.reversed ? 7 : 15;
        }

        // Returns the message text for the key, not the key itself.
        return this.formatLabel(key);
    }

    private final void setHoursOnly() {
        // Keeps the day count, while hours is only the duration's hour part because days are shown
        // alongside.
        int days = this.days;
        this.resetFields();
        this.days = days;
        this.hours = Math.abs(this.duration.getHours());
    }

    private final void applyYears() {
        // resetFields would clear years, and computeYearsAndMonths reads this.years, so it is
        // saved and restored first.
        int years = this.years;
        this.resetFields();
        this.years = years;
        int dayDiff = this.computeYearsAndMonths();
        // Under a full year the remaining days are split into weeks and days; months was already
        // set by computeDayDifference.
        if (this.years == 0) {
            this.weeks = dayDiff / 7;
            this.days = dayDiff - this.weeks * 7;
        }
    }

    private final void setHoursAndMinutes() {
        this.resetFields();
        // Hours absorb whole days, so 1 day 3 hours 20 minutes gives hours 27 and minutes 20.
        this.hours = Math.abs(this.duration.getHours()) + Math.abs(this.duration.getDays()) * 24;
        this.minutes = Math.abs(this.duration.getMinutes());
    }

    // Sets the whole years and months between both dates; returns the remaining days when under a year.
    private final int computeYearsAndMonths() {
        int dayDiff = 0;
        // Read before resetFields clears it; this is the calendar-year difference being adjusted.
        int years = this.years;
        this.resetFields();
        if (years == 0) {
            this.years = 0;
            dayDiff = this.computeDayDifference();
        } else if (this.reversed) {
            if (this.endDate.getMonth() == this.startDate.getMonth() && this.endDate.getDay() <= this.startDate.getDay() || this.endDate.getMonth() < this.startDate.getMonth()) {
                this.years = years;
                this.months = Math.abs(this.endDate.getMonth() - this.startDate.getMonth());
            } else {
                this.years = years - 1;
                if (this.years == 0) {
                    // With no full year left, computeDayDifference sets months and returns the
                    // leftover days.
                    dayDiff = this.computeDayDifference();
                } else {
                    // Start in month 3 and end in month 10 two years earlier gives 1 year and 12 -
                    // 10 + 1 + |1 - 3| = 5 months.
                    this.months = 12 - this.endDate.getMonth() + 1 + Math.abs(1 - this.startDate.getMonth());
                }
            }
        } else if (this.endDate.getMonth() == this.startDate.getMonth() && this.endDate.getDay() >= this.startDate.getDay() || this.endDate.getMonth() > this.startDate.getMonth()) {
            // The anniversary has been reached, so the full year count stands and months is the
            // plain month gap.
            this.years = years;
            this.months = Math.abs(this.endDate.getMonth() - this.startDate.getMonth());
        } else {
            this.years = years - 1;
            if (this.years == 0) {
                dayDiff = this.computeDayDifference();
            } else {
                // Start in month 10 and end in month 3 two years later gives 1 year and 3 + |10 -
                // 12| = 5 months.
                this.months = this.endDate.getMonth() + Math.abs(this.startDate.getMonth() - 12);
            }
        }

        return dayDiff;
    }

    private final void setMinutesAndSeconds() {
        this.resetFields();
        // Minutes absorb days and hours, so 2 hours 5 minutes 9 seconds gives minutes 125 and
        // seconds 9.
        this.minutes = Math.abs(this.duration.getMinutes()) + (Math.abs(this.duration.getDays()) * 24 + Math.abs(this.duration.getHours())) * 60;
        this.seconds = Math.abs(this.duration.getSeconds());
    }

    /**
     * XORs each character in place with a key picked by index modulo 5, overwriting the array and
     * interning the result.
     */
    private static String decodeChars(char[] encoded) {
        int length = encoded.length;

        for (int index = 0; length > index; ++index) {
            char c = encoded[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 10;
            }

            encoded[index] = (char) (c ^ key);
        }

        return (new String(encoded)).intern();
    }

    private static char[] toKeyedChars(String encoded) {
        char[] chars = encoded.toCharArray();
        // Only a one-character array gets this extra XOR with 10 before decodeChars runs.
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 10);
        }

        return chars;
    }

    public String formatLabel(int msgId) {
        // A project-defined mask for this id takes precedence. Without one, the default message is
        // looked up under messages[0] followed by the id.
        String customFormat = WDProjet.getInstance().getFormatMasqueDureeRelative(msgId);
        return customFormat == null ? fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.getMessage(messages[0] + msgId) : customFormat;
    }

    public final String format(String value) {
        // Both dates are created on first use and reset on later calls.
        if (this.endDate == null) {
            this.endDate = new WDDateHeure(value);
        } else {
            this.endDate.setValeur(value);
        }

        // An unparseable value is returned unchanged.
        if (this.endDate.isValidValue()) {
            // Later calls set startDate to the current time; the first call relies on the
            // no-argument constructor.
            if (this.startDate == null) {
                this.startDate = new WDDateHeure();
            } else {
                this.startDate.setValeur(fr.pcsoft.wdjava.core.CoreUtils.formatDateTime(new Date()));
            }

            this.reversed = this.startDate.compare(this.endDate) > 0.0D;
            // A plain calendar-year difference, which formatWithTokens may reduce to completed
            // years.
            this.years = Math.abs(this.startDate.getYear() - this.endDate.getYear());
            // day numbers counted from 1970 on the local calendar (getDayNumber is only the day of the month)
            java.util.GregorianCalendar endDay = this.endDate.getCalendar();
            java.util.GregorianCalendar startDay = this.startDate.getCalendar();
            // Adding the zone and DST offsets shifts UTC milliseconds to local wall-clock time
            // before the integer division, so two times on one local date share a day number.
            int endDayNumber = (int) ((endDay.getTimeInMillis() + endDay.get(java.util.Calendar.ZONE_OFFSET) + endDay.get(java.util.Calendar.DST_OFFSET)) / fr.pcsoft.wdjava.core.util.DateUtils.MILLIS_PER_DAY);
            int startDayNumber = (int) ((startDay.getTimeInMillis() + startDay.get(java.util.Calendar.ZONE_OFFSET) + startDay.get(java.util.Calendar.DST_OFFSET)) / fr.pcsoft.wdjava.core.util.DateUtils.MILLIS_PER_DAY);
            this.days = Math.abs(endDayNumber - startDayNumber);
            // Zero days with a value of at most eight characters takes the fixed label 23 instead.
            if (this.days != 0 || value.length() > 8) {
                this.months = Math.abs(this.startDate.getMonth() + 12 * this.startDate.getYear() - (this.endDate.getMonth() + 12 * this.endDate.getYear()));
                int endDayOfWeek = this.endDate.getDayOfWeek();
                int startDayOfWeek = this.startDate.getDayOfWeek();
                // Align both day numbers on the first day of their week
                if (endDayOfWeek != 1) {
                    endDayNumber = endDayNumber - endDayOfWeek + 1;
                }

                if (startDayOfWeek != 1) {
                    startDayNumber = startDayNumber - startDayOfWeek + 1;
                }

                // This counts week boundaries crossed, not seven-day spans. Day numbers 100 (day
                // of week 5) and 103 (day of week 1) align to 96 and 103, giving 1 week for three
                // days.
                this.weeks = Math.abs(endDayNumber - startDayNumber) / 7;
                this.duration = fr.pcsoft.wdjava.core.CoreUtils.toDuration(fr.pcsoft.wdjava.core.util.DateUtils.getDurationString(this.endDate, this.startDate), messages[2]);
                // These three are truncated totals of the whole gap, so 3725 seconds give 62
                // minutes and 1 hour.
                this.seconds = Math.abs(this.duration.getDuree()) / 1000L;
                this.minutes = this.seconds / 60L;
                this.hours = this.minutes / 60L;
                String label = this.selectMessageKey();
                // An empty label leaves the raw input as the result.
                if (!fr.pcsoft.wdjava.core.util.StringUtils.isEmpty(label)) {
                    label = this.formatWithTokens(label);
                    // When found after the first character, the plural marker becomes one of two
                    // literals chosen by plural.
                    if (label.indexOf(messages[1]) > 0) {
                        label = fr.pcsoft.wdjava.core.util.StringUtils.replace(label, messages[1], this.plural ? "" : "");
                    }

                    // Placeholders are filled by position in the order years, months, weeks, days,
                    // hours, minutes, seconds.
                    value = fr.pcsoft.wdjava.core.util.StringUtils.format(label, new String[]{String.valueOf(this.years), String.valueOf(this.months), String.valueOf(this.weeks), String.valueOf(this.days), String.valueOf(this.hours), String.valueOf(this.minutes), String.valueOf(this.seconds)});
                }
            } else {
                value = this.formatLabel(23);
            }
        }

        return value;
    }
}

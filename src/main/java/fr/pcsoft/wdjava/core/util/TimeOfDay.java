/*
 * Packs a time of day into one int. It parses digit strings, formats padded or colon-separated
 * text, and orders times by hour, then minute, then second. equals and hashCode both depend only
 * on the packed fields. compare is built on isAfter and sameTime.
 */
package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.CoreUtils;

public class TimeOfDay implements Comparable {
	// Hour in bits 0-7, minute in bits 8-15, second in bits 16-31.
	private int packed;

	public TimeOfDay() {
		super();
		this.packed = 0;
	}

	public TimeOfDay(final int minutesOfDay) {
		super();
		int minutes = minutesOfDay;
		// Values of one day or more wrap around: 1500 becomes 60, which gives 01:00, and 615 gives
		// hour 10, minute 15. Seconds stay 0.
		if (minutesOfDay >= 1440) {
			minutes = minutesOfDay % 1440;
		}
		this.packed = ((minutes % 60 & 0xFF) << 8 | minutes / 60 & 0xFF);
	}

	public TimeOfDay(final int hour, final int minute, final int second) {
		this.packed = ((hour & 0xFF) | (minute & 0xFF) << 8 | (0xFFFF & second) << 16);
	}

	public final byte getHour() {
		return (byte) (this.packed & 0xFF);
	}

	public final byte getMinute() {
		return (byte) (this.packed >> 8 & 0xFF);
	}

	public final short getSecond() {
		return (short) (0xFFFF & this.packed >> 16);
	}

	public final int toMinutes() {
		return this.getHour() * 60 + this.getMinute();
	}

	/**
	 * Concatenates hour, minute and second, each passed to padNumber with width 2, in the same
	 * order that parse reads them.
	 */
	public final String toPaddedString() {
		return new StringBuilder(6).append(CoreUtils.padNumber(this.getHour(), 2)).append(CoreUtils.padNumber(this.getMinute(), 2))
				.append(CoreUtils.padNumber(this.getSecond(), 2)).toString();
	}

	/**
	 * Seconds are ignored: 10:15 minus 09:50 gives 615 - 590 = 25.
	 */
	public final int minutesBetween(final TimeOfDay timeOfDay) {
		return this.toMinutes() - timeOfDay.toMinutes();
	}

	@Override
	public String toString() {
		return this.getHour() + ":" + this.getMinute() + ":" + this.getSecond();
	}

	public static final TimeOfDay parse(final String s) {
		final int length = (s != null) ? s.length() : 0;
		int hour;
		int minute;
		int second;
		// Six or more characters are read as HHMMSS. Four or five are read as HH, with the minute
		// taken from every character after the first two. Two or three are read as the hour alone.
		if (length >= 6) {
			hour = CoreUtils.parseInt(s.substring(0, 2));
			minute = CoreUtils.parseInt(s.substring(2, 4));
			second = CoreUtils.parseInt(s.substring(4, 6));
		}
		else if (length >= 4) {
			hour = CoreUtils.parseInt(s.substring(0, 2));
			minute = CoreUtils.parseInt(s.substring(2));
			second = 0;
		}
		else {
			// Null or one-character input returns null rather than throwing.
			if (length < 2) {
				return null;
			}
			hour = CoreUtils.parseInt(s);
			minute = 0;
			second = 0;
		}
		// Fields out of range throw instead of wrapping.
		if (hour < 0 || hour > 23 || minute < 0 || minute > 59 || second < 0 || second > 59) {
			throw new IllegalArgumentException();
		}
		return new TimeOfDay(hour, minute, second);
	}

	public boolean sameTime(final TimeOfDay timeOfDay) {
		return timeOfDay != null
				&& this.getSecond() == timeOfDay.getSecond()
				&& this.getMinute() == timeOfDay.getMinute()
				&& this.getHour() == timeOfDay.getHour();
	}

	@Override
	public boolean equals(final Object o) {
		if (o instanceof TimeOfDay) {
			return this.sameTime((TimeOfDay) o);
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return this.packed;
	}

	/**
	 * Compares field by field from the hour down. Two equal times are never after each other.
	 */
	public boolean isAfter(final TimeOfDay timeOfDay) {
		if (this.getHour() > timeOfDay.getHour()) {
			return true;
		}
		if (this.getHour() == timeOfDay.getHour()) {
			if (this.getMinute() > timeOfDay.getMinute()) {
				return true;
			}
			if (this.getMinute() == timeOfDay.getMinute() && this.getSecond() > timeOfDay.getSecond()) {
				return true;
			}
		}
		return false;
	}

	public boolean isNotBefore(final TimeOfDay timeOfDay) {
		if (this.getHour() > timeOfDay.getHour()) {
			return true;
		}
		if (this.getHour() == timeOfDay.getHour()) {
			if (this.getMinute() > timeOfDay.getMinute()) {
				return true;
			}
			if (this.getMinute() == timeOfDay.getMinute() && this.getSecond() >= timeOfDay.getSecond()) {
				return true;
			}
		}
		return false;
	}

	public boolean isNotAfter(final TimeOfDay timeOfDay) {
		return !this.isAfter(timeOfDay);
	}

	public boolean isBefore(final TimeOfDay timeOfDay) {
		return !this.isNotBefore(timeOfDay);
	}

	/**
	 * Returns 1, 0 or -1. A null argument throws from isAfter before sameTime is reached.
	 */
	public int compare(final TimeOfDay timeOfDay) {
		if (this.isAfter(timeOfDay)) {
			return 1;
		}
		if (this.sameTime(timeOfDay)) {
			return 0;
		}
		return -1;
	}

	@Override
	public int compareTo(final Object o) {
		return this.compare((TimeOfDay) o);
	}
}

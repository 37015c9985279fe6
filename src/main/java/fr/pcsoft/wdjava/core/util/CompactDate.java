/*
 * Packs a calendar date into one long: day, month and year in the low 32 bits, a weekday index in
 * bits 32-39 (6 is Saturday and 7 is Sunday), the week of the month in bits 40-47, and a holiday
 * flag in bits 48-55 that is computed on first use. Instances are built from a WDDate or a
 * Calendar. now() hands the same cached instance to every caller and rebuilds it after a minute.
 * Comparison, equality, hashing and the key string read only day, month and year.
 */
package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.types.WDDate;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CompactDate implements Comparable {
  /**
   * Shared by all callers of now(), so the holiday flag that isHoliday stores on it is seen by all
   * of them.
   */
  private static CompactDate cachedDate = null;
  private static long cachedTime = 0;
  private long packed = 0;

  private CompactDate(final byte day, final byte month, final short year) {
    // Day in bits 0-7, month in bits 8-15, year in bits 16-31
    packed = day
           | (month & 0xFF) << 8
           | (year & 0xFFFF) << 16;
  }

  public CompactDate(final WDDate date) {
    this((byte) date.getDay(), (byte) date.getMonth(), (short) date.getYear());
    // Week of the month is day/7 rounded up: day 15 gives ceil(2.14) = 3, days 1-7 give 1, and
    // days 29-31 give 5.
    final byte week = (byte) Math.ceil(date.getDay() / 7d);
    // The (long) casts must come before shifting, because an int shifted by 32 or 40 only moves by
    // 0 or 8 bits and would corrupt the day and month bits.
    packed |= ((long) (week & 0xFF) << 40) | ((long) (date.getDayOfWeek() & 0xFF) << 32);
  }

  /**
   * Calendar months are zero-based, so they are converted to 1-12, and the weekday is remapped
   * from Calendar's Sunday-first numbering.
   */
  public CompactDate(final Calendar cal) {
    final int day = cal.get(Calendar.DAY_OF_MONTH);
    packed = (day & 0xFF)
           | (DateUtils.toOneBased(cal.get(Calendar.MONTH)) & 0xFF) << 8
           | (cal.get(Calendar.YEAR) & 0xFFFF) << 16
           | (long) (DateUtils.toMondayFirstIndex(cal.get(Calendar.DAY_OF_WEEK)) & 0xFF) << 32
           | (long) (((byte) Math.ceil(day / 7d)) & 0xFF) << 40;
  }

  public static final CompactDate now() {
    final long now = System.currentTimeMillis();
    // Rebuilt when there is no instance yet or when more than 60000 ms have passed; within that
    // minute the same date is returned, even across midnight.
    if (cachedDate == null || now - cachedTime > 60000) {
      final GregorianCalendar cal = CoreUtils.getCalendar();
      cal.setTimeInMillis(now);
      cachedDate = new CompactDate(cal);
      cachedTime = now;
    }
    return cachedDate;
  }

  public final byte getDay() {
    return (byte) (packed & 0xFF);
  }

  public final byte getMonth() {
    return (byte) ((packed >> 8) & 0xFF);
  }

  public final short getYear() {
    return (short) ((packed >> 16) & 0xFFFF);
  }

  public final byte getWeekDay() {
    return (byte) ((packed >> 32) & 0xFF);
  }

  public final byte getWeek() {
    return (byte) ((packed >> 40) & 0xFF);
  }

  public final void copyTo(final Calendar cal) {
    // Calendar.set(year, month, day) leaves the other fields as they were, such as the time of
    // day.
    cal.set(getYear(), DateUtils.toZeroBased(getMonth()), getDay());
  }

  public boolean sameDay(CompactDate other) {
    return other != null && getDay() == other.getDay() && getMonth() == other.getMonth() && getYear() == other.getYear();
  }

  /**
   * Both bounds are inclusive and a null bound is open, so with both bounds null every date is
   * between them.
   */
  public final boolean isBetween(CompactDate deb, CompactDate fin) {
    return !((deb != null && deb.isAfter(this)) || (fin != null && isAfter(fin)));
  }

  public int compareDate(CompactDate compact) {
    // Returns 1, 0 or -1. The argument must not be null, because isAfter dereferences it.
    return isAfter(compact) ? 1 : sameDay(compact) ? 0 : -1;
  }

  public final boolean isHoliday() {
    // Cached in bits 48-55: 0 = not computed yet, 1 = false, 2 = true
    byte flag = (byte) ((packed >> 48) & 0xFF);
    // Flag 0 means not computed yet. The WeekUtils.matchesAny result is stored in packed, so later
    // calls skip the lookup.
    if (flag == 0) {
      flag = WeekUtils.matchesAny(this) ? (byte)2 : (byte)1;
      packed |= (long) (flag & 0xFF) << 48;
    }
    return flag == 2;
  }

  /**
   * Compares year first, then month, then day: 2024-03-01 against 2024-02-28 has the same year and
   * month 3 > 2, so the result is true.
   */
  public boolean isAfter(CompactDate value) {
    final short year=getYear();
    final byte month=getMonth();
    return    (year > value.getYear())
           || (   (year == value.getYear())
               && (   (month > value.getMonth())
                   || (   (month == value.getMonth())
                       && (getDay() > value.getDay())
                      )
                  )
              ); 
  }

  @Override
  public int compareTo(Object other) {
    return compareDate((CompactDate)other);
  }

  public boolean isSunday() {
    return getWeekDay() == 7;
  }

  @Override
  public boolean equals(Object obj) {
    // When obj is not a CompactDate it cannot be this object, so the identity check in
    // super.equals returns false.
    return obj instanceof CompactDate ? sameDay((CompactDate) obj) : super.equals(obj);
  }

  public boolean isSaturday() {
    return getWeekDay() == 6;
  }

  @Override
  public int hashCode() {
    // Uses the same layout as the low 32 bits of packed, so dates that are equal under sameDay
    // share a hash code.
    return ((getYear() & 0xFFFF) << 16) | ((getMonth() & 0XFF) << 8) | (getDay()) & 0XFF ;
  }

  public String toKey() {
    // Concatenates year, month and day, each padded by CoreUtils.padNumber to widths 4, 2 and 2.
    return new StringBuffer(8).append(CoreUtils.padNumber(getYear(),4))
                              .append(CoreUtils.padNumber(getMonth(),2))
                              .append(CoreUtils.padNumber(getDay(),2))
                              .toString();
  }

  @Override
  public String toString() {
    // Unpadded day/month/year, for example 5/3/2024.
    return getDay()+"/"+getMonth()+"/"+getYear();
  }
}

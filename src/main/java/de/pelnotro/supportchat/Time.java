/*
 * Pairs a long value with a TimeUnit, converts it to milliseconds, and encodes or decodes it as a
 * number followed by a unit shortcut, such as "30m". Static helpers render a millisecond span as
 * days, hours, minutes and seconds, or as a date-time string.
 */
package de.pelnotro.supportchat;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Simple class to structure time data.
 * <br>
 * This class also includes functions for encoding/converting time to
 * a string and/or decoding.
 */
public class Time {
  /**
   * This array is parallel to UNITS: encode and decode both match by shared index, so reordering
   * one array without the other mislabels units.
   */
  private static final String[] SHORTCUTS = { "ns", "mus", "ms", "s", "m", "h", "d" };
  private static final TimeUnit[] UNITS = { TimeUnit.NANOSECONDS,
                                            TimeUnit.MICROSECONDS,
                                            TimeUnit.MILLISECONDS,
                                            TimeUnit.SECONDS,
                                            TimeUnit.MINUTES,
                                            TimeUnit.HOURS,
                                            TimeUnit.DAYS };
  private long value;
  private TimeUnit unit;

  public Time(long value, TimeUnit unit) {
    this.value = value;
    this.unit = unit;
  }

  public long getValue() {
    return value;
  }

  public TimeUnit getUnit() {
    return unit;
  }

  public long toMillis() {
    return unit.toMillis(value);
  }

  public String encode() {
    for (int i = 0; i < UNITS.length; ++i)
      if (UNITS[i] == unit)
        return value + SHORTCUTS[i];
    // All seven TimeUnit constants are listed, so this is reached only for a null unit.
    throw new IllegalArgumentException("unsupported time unit '" + unit + "'");
  }

  @Override
  public String toString() {
    return value + " " + unit;
  }

  public static Time decode(String s) { // pattern: value{unit}
    // The string is split where a digit meets a non-digit: "15m" becomes ["15", "m"], while "15"
    // stays one piece and is rejected. "1h30m" gives "h30" as the unit and fails.
    String[] split = s.split("(?<=\\d)(?=\\D)");
    if (split.length <= 1)
      throw new IllegalArgumentException("invalid format '" + s + "'");

    for (int i = 0; i < SHORTCUTS.length; ++i)
      if (SHORTCUTS[i].equalsIgnoreCase(split[1]))
        return new Time(Long.parseLong(split[0]), UNITS[i]);
    throw new IllegalArgumentException("unsupported time unit '" + split[1] + "'");
  }

  public static String format(long millis) {
    // Each larger unit keeps the remainders and omits zero parts; for example, 3,725,000 ms gives
    // s=3725, m=62, rs=5, h=1, rm=2, which is "1h 2m 5s". Milliseconds are dropped at or above one
    // second.
    if (millis < 1000l) {
      return millis + "ms";
    } else {
      long s = millis/1000l;
      if (s < 60) {
        return s + "s";
      } else {
        long m = s/60;
        long rs = s%60;
        String srs = rs != 0 ? " " + rs + "s" : "";
        if (m < 60) {
          return m + "m" + srs;
        } else {
          long h = m/60;
          long rm = m%60;
          String srm = rm != 0 ? " " + rm + "m" : "";
          if (h < 24) {
            return h + "h" + srm + srs;
          } else {
            long rh = h%24;
            return (h/24) + "d" + (rh != 0 ? " " + rh + "h" : "") + srm + srs;
          }
        }
      }
    }
  }

  public static String formatTimestamp(long millis) {
    // The output uses the JVM's default locale and time zone.
    return DateFormat.getDateTimeInstance().format(new Date(millis));
  }
}

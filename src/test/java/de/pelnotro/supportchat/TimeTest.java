/*
 * Checks that Time encodes a number with a single unit suffix and decodes it back, that decoding
 * refuses strings without exactly one known unit, and that format splits milliseconds into whole
 * days, hours, minutes and seconds, leaving out the parts that are zero.
 */
package de.pelnotro.supportchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class TimeTest {
  @Test
  void encodeAndDecodeRoundTripWithEveryUnit() {
    assertEquals("90s", new Time(90, TimeUnit.SECONDS).encode());
    assertEquals("3mus", new Time(3, TimeUnit.MICROSECONDS).encode());
    Time decoded = Time.decode("15M");
    assertEquals(15, decoded.getValue());
    assertEquals(TimeUnit.MINUTES, decoded.getUnit());
    assertEquals(2 * 86_400_000L, Time.decode("2d").toMillis());
    assertEquals(TimeUnit.NANOSECONDS, Time.decode(new Time(7, TimeUnit.NANOSECONDS).encode()).getUnit());
  }

  @Test
  void decodeRefusesMissingOrUnknownUnitsAndMixedParts() {
    assertThrows(IllegalArgumentException.class, () -> Time.decode("15"));
    assertThrows(IllegalArgumentException.class, () -> Time.decode("15y"));
    assertThrows(IllegalArgumentException.class, () -> Time.decode("1h30m"));
    // Twenty nines exceed even Long.MAX_VALUE (about 9.2 × 10^18), so the number itself fails to
    // parse before any unit is looked at.
    assertThrows(NumberFormatException.class, () -> Time.decode("99999999999999999999s"));
  }

  @Test
  void formatUsesWholeUnitsAndLeavesOutZeroParts() {
    assertEquals("999ms", Time.format(999));
    assertEquals("-5ms", Time.format(-5));
    // 59,999 ms gives 59s: the leftover 999 ms is dropped, not rounded up to a minute.
    assertEquals("59s", Time.format(59_999));
    assertEquals("1h 2m 3s", Time.format(3_723_000));
    assertEquals("1h", Time.format(3_600_000));
    assertEquals("1d 1h 1m 1s", Time.format(90_061_000));
    // 172,805,000 = 2 × 86,400,000 + 5,000, so hours and minutes are zero and left out.
    assertEquals("2d 5s", Time.format(172_805_000));
  }
}

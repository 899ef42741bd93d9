/*
 * Checks parsing, printing and ordering of StandardVersion and EnvironmentVersion, including the
 * values compareTo gives when the two kinds are compared with each other.
 */
package de.pelnotro.supportchat.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class VersionTest {
  @Test
  void standardVersionParsesWithAnySeparatorAndMasksTheSign() {
    Version.StandardVersion v = new Version.StandardVersion("7-1-12", "-");
    assertEquals("7.1.12", v.toString());
    assertEquals("7_1_12", v.toString("_"));
    // -1 has all 32 bits set; with the sign bit masked off it reads 0x7FFFFFFF, which is
    // Integer.MAX_VALUE.
    assertEquals(Integer.MAX_VALUE, new Version.StandardVersion(-1, 0, 0).getBig());
    // Parts after the third are dropped.
    assertEquals("1.2.3", new Version.StandardVersion("1.2.3.4").toString());
  }

  @Test
  void standardVersionRefusesShortOrNonNumericStrings() {
    assertThrows(IllegalArgumentException.class, () -> new Version.StandardVersion("7.0"));
    assertThrows(IllegalArgumentException.class, () -> new Version.StandardVersion("7.x.0"));
    // NumberFormatException is a subclass of IllegalArgumentException, so this holds whether the
    // 11-digit part, too big for an int, fails its parse directly or is rethrown.
    assertThrows(IllegalArgumentException.class, () -> new Version.StandardVersion("99999999999.0.0"));
    assertThrows(NullPointerException.class, () -> new Version.StandardVersion(null));
  }

  @Test
  void comparingGoesByTheFirstDifferentPart() {
    Version current = Version.CURRENT_PATCH;
    assertEquals(0, new Version.StandardVersion("7.0.0").compareTo(current));
    assertEquals(1, new Version.StandardVersion("7.0.1").compareTo(current));
    assertEquals(-1, new Version.StandardVersion("6.99.99").compareTo(current));
    assertEquals(1, new Version.StandardVersion("8.0.0").compareTo(new Version.StandardVersion("7.9.9")));
    Version.EnvironmentVersion viper = new Version.EnvironmentVersion("viper", 22, 30, 0);
    // A standard and an environment version give -2 in either order, not a sign saying which one
    // is newer.
    assertEquals(-2, current.compareTo(viper));
    assertEquals(-2, viper.compareTo(current));
    // Week 30 ranks above week 29 even though the other version's patch, 5, is higher.
    assertEquals(1, viper.compareTo(new Version.EnvironmentVersion("ant", 22, 29, 5)));
  }

  @Test
  void environmentVersionShowsThePatchOnlyWhenSetOrAsked() {
    assertEquals("viper-22w30", new Version.EnvironmentVersion("viper", 22, 30, 0).toString());
    assertEquals("viper-22w30.0", new Version.EnvironmentVersion("viper", 22, 30, 0).toString(true));
    assertEquals("ant-22w29.2", new Version.EnvironmentVersion("ant", 22, 29, 2).toString());
  }
}

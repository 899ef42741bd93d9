/*
 * Checks MinecraftVersion lookups, comparisons and support bounds. Each static finder must answer
 * the matching constant for a known protocol number, version text or id, and null for a
 * neighbouring unknown one. The comparisons must hold whichever bound comes first and must never
 * match null. The support checks pin the edges between ids 7 and 8 and between 39 and 40.
 */
package de.pelnotro.supportchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MinecraftVersionTest {
  @Test
  void lookupsByIdNameAndProtocol() {
    assertEquals(MinecraftVersion.v1_12_2, MinecraftVersion.ofProtocolVersion(340));
    // 341 sits right after a known protocol number, so a lookup that answered the nearest entry
    // instead of an exact one would not give null here.
    assertNull(MinecraftVersion.ofProtocolVersion(341));
    assertEquals(MinecraftVersion.v1_9_34, MinecraftVersion.ofVersion("1.9.3/4"));
    assertNull(MinecraftVersion.ofVersion("1.10"));
    assertEquals(MinecraftVersion.v1_19, MinecraftVersion.ofId(39));
    assertNull(MinecraftVersion.ofId(40));
  }

  @Test
  void comparisonsInBothArgumentOrders() {
    assertTrue(MinecraftVersion.v1_12.isBetween(MinecraftVersion.v1_19, MinecraftVersion.v1_8));
    // isBetween leaves out both bounds, even when they are the same version; isBetweenOrEqualTo on
    // the next lines takes them in.
    assertFalse(MinecraftVersion.v1_8.isBetween(MinecraftVersion.v1_8, MinecraftVersion.v1_19));
    assertFalse(MinecraftVersion.v1_8.isBetween(MinecraftVersion.v1_8, MinecraftVersion.v1_8));
    assertTrue(MinecraftVersion.v1_8.isBetweenOrEqualTo(MinecraftVersion.v1_8, MinecraftVersion.v1_8));
    assertFalse(MinecraftVersion.v1_12.isBetween(null, MinecraftVersion.v1_19));
    assertTrue(MinecraftVersion.v1_13.isNewerThan(MinecraftVersion.v1_12_2) && MinecraftVersion.v1_12_2.isOlderThan(MinecraftVersion.v1_13));
    assertFalse(MinecraftVersion.v1_13.isNewerThan(null) || MinecraftVersion.v1_13.isOlderThan(null));
    assertTrue(MinecraftVersion.v1_13.isNewerThanOrEqualTo(MinecraftVersion.v1_13) && MinecraftVersion.v1_13.isOlderThanOrEqualTo(MinecraftVersion.v1_13));
  }

  @Test
  void boundsDecideSupport() {
    assertTrue(MinecraftVersion.LOWER_BOUND.isSupported() && MinecraftVersion.UPPER_BOUND.isSupported());
    assertTrue(MinecraftVersion.isOutdated(7) && !MinecraftVersion.isOutdated(8));
    assertTrue(MinecraftVersion.isUnsupported(40) && !MinecraftVersion.isUnsupported(39));
  }
}

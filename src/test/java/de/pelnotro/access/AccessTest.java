/*
 * Unit tests for the access helpers: the lazy Unborn value, ConsumingUnborn's one lazy value per
 * input, and reflective class, object and array access on a private nested class. Every test uses
 * Recorded, so failures that an access handles instead of throwing are collected and counted,
 * while the assertions check the empty results those failures return.
 */
package de.pelnotro.access;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class AccessTest {
  /** Collects what an access reports instead of printing it. */
  private static final class Recorded extends Access.HandledAccess {
    final List<Exception> handled = new ArrayList<>();

    @Override
    public void handle(Exception e) {
      handled.add(e);
    }
  }

  @SuppressWarnings("unused")
  private static final class Sample {
    private static String greeting = "hi";
    private int count;

    private Sample() {
    }

    /**
     * Takes Integer, not int, so newInstance(4) finds it with the boxed argument, while
     * newInstance("wrong") finds no match.
     */
    private Sample(Integer count) {
      this.count = count;
    }

    private int twice(int value) {
      return value * 2;
    }

    private String named(String name) {
      return name + count;
    }

    private void nothing() {
    }
  }

  @Test
  void unbornIsBornOnceEvenWithNull() {
    AtomicInteger calls = new AtomicInteger();
    // The supplier returns null, yet the test expects it to count as born after one call and not
    // to run again.
    Unborn<String> u = new Unborn<>(() -> {
      calls.incrementAndGet();
      return null;
    });
    assertFalse(u.isBorn());
    assertNull(u.get());
    assertNull(u.get());
    assertTrue(u.isBorn());
    assertEquals(1, calls.get());
    assertNull(Unborn.empty().get());
    assertThrows(NullPointerException.class, () -> new Unborn<>(null));
  }

  @Test
  void consumingUnbornRunsTheCarrierOncePerDistinctFood() {
    AtomicInteger calls = new AtomicInteger();
    // Counts carrier runs. Feeding alone runs nothing, and each distinct food runs once on its
    // first get, so "abc" and "a" give two. new String("abc") is a different but equal object and
    // gets the same holder.
    ConsumingUnborn<String, Integer> lengths = new ConsumingUnborn<>(s -> {
      calls.incrementAndGet();
      return s.length();
    });
    assertSame(lengths.feed("abc"), lengths.feed(new String("abc")));
    assertEquals(0, calls.get());
    assertEquals(3, lengths.feed("abc").get());
    assertEquals(3, lengths.feed("abc").get());
    assertEquals(1, lengths.feed("a").get());
    assertEquals(2, calls.get());
  }

  @Test
  void classAndObjectAccessReachPrivateMembers() {
    Recorded access = new Recorded();
    ClassAccess sample = access.accessClass(Sample.class);
    assertEquals("hi", sample.staticField("greeting").getJObject());
    ObjectAccess instance = sample.newInstance(4);
    assertEquals(4, instance.field("count").getJObject());
    // Resolves named by its argument and reads count from the instance built with 4, so "x" + 4
    // gives "x4".
    assertEquals("x4", instance.method("named", "x").getJObject());
    // twice takes a primitive int, so it is looked up with int.class explicitly.
    assertEquals(10, instance.methodExact("twice", new Class<?>[] { int.class }, new Object[] { 5 }).getJObject());
    assertInstanceOf(ObjectAccess.NullObjectAccess.class, instance.method("nothing"));
    assertEquals(String.class, access.accessObject("s").self().getJClass());
    assertEquals(Integer.valueOf(4), instance.field("count").castSafely(Integer.class).get());
    assertTrue(access.handled.isEmpty(), access.handled.toString());
  }

  @Test
  void failuresAreHandledAndGiveEmptyResults() {
    Recorded access = new Recorded();
    assertInstanceOf(ClassAccess.NullClassAccess.class, access.accessClass("no.such.Type"));
    assertInstanceOf(ClassAccess.NullClassAccess.class, access.accessClass((Class<?>) null));
    ObjectAccess instance = access.accessClass(Sample.class).newInstance();
    assertInstanceOf(ObjectAccess.NullObjectAccess.class, instance.field("missing"));
    assertInstanceOf(ObjectAccess.NullObjectAccess.class, instance.method("twice", 5));
    assertInstanceOf(ObjectAccess.NullObjectAccess.class, access.accessClass(Sample.class).newInstance("wrong"));
    assertFalse(instance.field("count").castSafely(String.class).isPresent());
    assertEquals(0, access.accessClass("no.such.Type").newArray(2).length);
    // The failing calls above must add up to exactly seven handled exceptions.
    assertEquals(7, access.handled.size(), access.handled.toString());
    ObjectAccess none = access.accessObject(null);
    // Accessing members through a null object's access, even chained, reports nothing, so the
    // count stays at seven.
    assertInstanceOf(ObjectAccess.NullObjectAccess.class, none.field("x").method("y"));
    assertEquals(7, access.handled.size());
    assertThrows(UnsupportedOperationException.class, () -> access.setErrorStream(System.err));
  }

  @Test
  void arrayAccessSetsAndGets() {
    Recorded access = new Recorded();
    ArrayAccess array = access.accessClass(String.class).newArray(2);
    // Index 2 is outside the length-2 array and 5 is not a String; both are handled, so the array
    // keeps "a" and "b" and two failures are recorded.
    array.set(0, "a").set(1, "b").set(2, "c").set(0, 5);
    assertArrayEquals(new String[] { "a", "b" }, (String[]) array.getJArray());
    assertEquals(2, array.length);
    assertEquals(2, access.handled.size());
    // Reading out of range throws instead of being handled, as does creating an array of negative
    // size.
    assertThrows(ArrayIndexOutOfBoundsException.class, () -> array.get(2));
    assertThrows(NegativeArraySizeException.class, () -> access.accessClass(String.class).newArray(-1));
  }
}

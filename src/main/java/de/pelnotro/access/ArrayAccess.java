package de.pelnotro.access;

import java.lang.reflect.Array;

/**
 * An {@code ArrayAccess} instance is just a wrapper for an array object.
 * <br>
 * The field {@code length} contains the length of the array and
 * the method {@code get(int)} is used for indexing that array.
 */
public class ArrayAccess {
  private Object array;
  private ClassAccess type;
  private Access base;
  /**
   * This is taken as given from the constructor, not read from the array.
   */
  public final int length;

  public ArrayAccess(Object array, ClassAccess type, int length, Access base) {
    this.array = array;
    this.type = type;
    this.length = length;
    this.base = base;
  }

  public Object getJArray() {
    return array;
  }

  public ClassAccess type() {
    return type;
  }

  /**
   * Failures go to the handler. Returns this so calls can be chained.
   */
  public ArrayAccess set(int index, Object value) {
    try {
      Array.set(array, index, value);
    } catch (Exception e) {
      base.handle(e);
    }
    return this;
  }

  /**
   * Unlike set, errors here go straight to the caller, not to the handler.
   */
  public Object get(int index) {
    return Array.get(array, index);
  }
}

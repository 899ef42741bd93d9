package de.pelnotro.access;

import java.util.Optional;

/**
 * An {@code ObjectAccess} instance is used for <i>getting</i> the values of
 * object fields by returning new instances, moreover also for
 * referencing an object parent and children.
 * <br>
 * This class also allows us to handle {@code Exception}s in case an
 * erroneous request is made (asking for a none-existing child, or something
 * which might be <code>null</code>-related). It would create endless pit
 * falls if every single invocation of field/method-access of an object
 * would require error handling.
 * <br><br>
 * If one of these situations occur:
 * <ul>
 *   <li>
 *     wrong field/method name caused {@code NoSuchMethodException} or
 *     {@code NoSuchFieldException}
 *   </li>
 *   <li>
 *     the field/method value is <code>null</code>
 *   </li>
 *   <li>
 *     illegal access resulted in an {@code IllegalAccessException}
 *   </li>
 *   <li>
 *     a field type was not compatible to the required field type
 *     resulting in an {@code IllegalArgumentException}
 *   </li>
 *   <li>
 *     getting a field/method result threw an {@code InvocationTargetException}
 *   </li>
 *   <li>
 *     the given parameters did not match the method status which lead to an
 *     {@code IllegalArgumentException}
 *   </li>
 *   <li>
 *     trying to instantiate an abstract class caused {@code InstantiationException}
 *   </li>
 * </ul>
 * a {@code NullObjectAccess} instance is returned.
 * This class throws no {@code Exception}s but only returns a new
 * {@code NullObjectAccess} for the interactions {@link #method(String, Object...)}
 * and {@link #field(String)}.
 * <br><br>
 * The {@code Access} instance represented in a {@code ObjectAccess} instance
 * is responsible for handling {@code Exception}s.
 *
 * @see ObjectAccess.NullObjectAccess
 */
public class ObjectAccess {
  private Object object;
  private ClassAccess parent, self;
  private Access base;

  /**
   * object must be non-null. self wraps its runtime class, while parent is the class it was
   * obtained from. The two can differ, e.g. a field declared as Object that holds a String.
   */
  public ObjectAccess(Object object, ClassAccess parent, Access base) {
    this.object = object;
    this.parent = parent;
    this.base = base;
    self = new ClassAccess(object.getClass(), base);
  }

  public Object getJObject() {
    return object;
  }

  /**
   * A failed cast is reported to the handler and gives an empty Optional. On a NullObjectAccess
   * the wrapped value is a NullMarker, so a cast to anything else fails.
   */
  public <T> Optional<T> castSafely(Class<T> castClass) {
    try {
      return Optional.of(castClass.cast(object));
    } catch (Exception e) {
      base.handle(e);
      return Optional.empty();
    }
  }

  public ClassAccess parent() {
    return parent;
  }

  public ClassAccess self() {
    return self;
  }

  public ObjectAccess field(String name) {
    return self.field(name, object);
  }

  public ObjectAccess staticField(String name) {
    return self.staticField(name);
  }

  public ObjectAccess method(String name, Object... params) {
    return self.method(name, object, params);
  }

  public ObjectAccess staticMethod(String name, Object... params) {
    return self.staticMethod(name, params);
  }

  public ObjectAccess methodExact(String name, Class<?>[] paramTypes, Object[] params) {
    return self.methodExact(name, object, paramTypes, params);
  }

  public ObjectAccess staticMethodExact(String name, Class<?>[] paramTypes, Object[] params) {
    return self.staticMethodExact(name, paramTypes, params);
  }

  /**
   * Only field and method are short-circuited here. The static and exact variants still run
   * against NullMarker's class and report to the handler.
   */
  public static final class NullObjectAccess extends ObjectAccess {
    private Access base;
    private ClassAccess parent;

    protected NullObjectAccess(ClassAccess parent, Access base) {
      // A NullMarker takes the place of the missing value, because the superclass constructor
      // needs a non-null object.
      super(new NullMarker(), parent, base);
      this.base = base;
      this.parent = parent;
    }

    /**
     * Chained lookups stay empty without reporting again, so a chain stops at its first failure.
     */
    @Override
    public ObjectAccess field(String name) {
      return new NullObjectAccess(parent, base);
    }

    @Override
    public ObjectAccess method(String name, Object... params) {
      return new NullObjectAccess(parent, base);
    }
  }

  /**
   * The constructor is private, so only ObjectAccess creates markers. If getJObject returns one,
   * the result is empty.
   */
  public static final class NullMarker {
    private NullMarker() {}
  }
}

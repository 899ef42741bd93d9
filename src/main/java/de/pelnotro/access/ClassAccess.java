package de.pelnotro.access;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A {@code ClassAccess} instance is used for:
 * <ol>
 *   <li>
 *     getting the statically referenced value of fields/methods within the represented
 *     class or
 *   </li>
 *   <li>
 *     create new {@code ObjectAccess} instances wrapping
 *     the constructed objects.*
 *   </li>
 * </ol>
 * <br>
 * * {@link ObjectAccess#parent()} references that {@code ClassAccess}
 * <br>
 * Note: <i>Getting</i> non-static values of fields/methods is done
 * by the {@code ObjectAccess} class.
 */
public class ClassAccess {
  private Access base;
  private Class<?> c;

  public ClassAccess(Class<?> c, Access base) {
    this.base = base;
    this.c = c;
  }

  public Class<?> getJClass() {
    return c;
  }

  public ObjectAccess field(String name, Object instance) {
    try {
      // getDeclaredField sees only fields declared by this exact class, not inherited ones. For
      // static fields the instance is ignored, which is why staticField passes null.
      Field f = c.getDeclaredField(name);
      f.setAccessible(true);
      return new ObjectAccess(f.get(instance), this, base);
    } catch (Exception e) {
      base.handle(e);
      return new ObjectAccess.NullObjectAccess(this, base);
    }
  }

  public ObjectAccess staticField(String name) {
    return field(name, null);
  }

  /**
   * Parameter types come from the runtime classes of the arguments, so ("a", 3) looks up (String,
   * Integer). A method that takes int or Object needs methodExact.
   */
  public ObjectAccess method(String name, Object instance, Object... params) {
    return methodExact(name, instance, getTypes(params), params);
  }

  public ObjectAccess staticMethod(String name, Object... params) {
    return method(name, null, params);
  }

  public ObjectAccess methodExact(String name, Object instance, Class<?>[] paramTypes, Object[] params) {
    try {
      Method method = c.getDeclaredMethod(name, paramTypes);
      method.setAccessible(true);
      Object returnValue = method.invoke(instance, params);
      // invoke returns null for a void method, and ObjectAccess needs a non-null value, so void
      // methods give an empty result.
      return method.getReturnType() == void.class ? new ObjectAccess.NullObjectAccess(this, base)
                                                  : new ObjectAccess(returnValue, this, base);
    } catch (Exception e) {
      base.handle(e);
      return new ObjectAccess.NullObjectAccess(this, base);
    }
  }

  public ObjectAccess staticMethodExact(String name, Class<?>[] paramTypes, Object[] params) {
    return methodExact(name, null, paramTypes, params);
  }

  /**
   * The component type is the represented class. A negative length throws to the caller, not to
   * the handler; an unresolved class is reported and gives an empty array access.
   */
  public ArrayAccess newArray(int length) {
    if (c == null) {
      base.handle(new NullPointerException("unresolved class"));
      return new ArrayAccess(null, this, 0, base);
    }
    return new ArrayAccess(Array.newInstance(c, length), this, length, base);
  }

  public ObjectAccess newInstance(Object... params) {
    return newInstanceExact(getTypes(params), params);
  }

  public ObjectAccess newInstanceExact(Class<?>[] paramTypes, Object[] params) {
    try {
      Constructor<?> constructor = c.getDeclaredConstructor(paramTypes);
      constructor.setAccessible(true);
      return new ObjectAccess(constructor.newInstance(params), this, base);
    } catch(Exception e) {
      base.handle(e);
      return new ObjectAccess.NullObjectAccess(this, base);
    }
  }

  private static Class<?>[] getTypes(Object[] objects) {
    if (objects == null || objects.length == 0)
      return new Class[0];

    int len;
    Class<?>[] types = new Class[len = objects.length];
    // A null argument leaves a null entry in the types array.
    for (int i = 0; i < len; ++i)
      types[i] = (objects[i] == null ? null : objects[i].getClass());
    return types;
  }

  /**
   * Stands for a class that could not be resolved. field and method return empty results without
   * reporting anything.
   */
  public static final class NullClassAccess extends ClassAccess {
    protected NullClassAccess(Access base) {
      super(null, base);
    }

    @Override
    public ObjectAccess field(String name, Object instance) {
      return new ObjectAccess.NullObjectAccess(this, super.base);
    }

    @Override
    public ObjectAccess method(String name, Object instance, Object... params) {
      return new ObjectAccess.NullObjectAccess(this, super.base);
    }
  }
}

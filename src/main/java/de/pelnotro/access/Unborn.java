package de.pelnotro.access;

import java.util.Objects;
import java.util.function.Supplier;

/**
 * Represents an object/value which will/can be left unused if certain
 * requirements are not met.
 * In that case, unnecessary work of generating the value will be
 * avoided - moreover the object is generated on the first request.
 * <br><br>
 * <i>The object is not born until it is requested via the
 * {@code get} method!</i>
 * <br><br>
 * This class is not thread-safe so that invocation of {@code get()}
 * from 2 different threads could result in multiple invocations of the
 * carrier supplier.
 */
public class Unborn<T> {
  private Supplier<? extends T> carrier;
  private T born;
  /**
   * A separate flag is kept so a null from the carrier is still cached and the carrier is never
   * called a second time.
   */
  private boolean isBorn;

  public Unborn(Supplier<? extends T> carrier) {
    this.carrier = Objects.requireNonNull(carrier, "carrier");
  }

  public boolean isBorn() {
    return isBorn;
  }

  public T get() {
    if (!isBorn) {
      born = carrier.get();
      isBorn = true;
    }
    return born;
  }

  /**
   * get returns null. isBorn becomes true only after the first get.
   */
  public static <T> Unborn<T> empty() {
    return new Unborn<>(() -> null);
  }
}

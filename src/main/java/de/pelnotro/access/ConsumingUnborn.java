package de.pelnotro.access;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * This class represents a set of {@link Unborn} instances, one per
 * distinct input value, each created lazily on the first request.
 * <br><br>
 * Just like {@code Unborn}, this class is not thread-safe.
 */
public class ConsumingUnborn<C, S> {
  private Function<C, S> consumingCarrier;
  private Map<C, Unborn<S>> fed;

  public ConsumingUnborn(Function<C, S> consumingCarrier) {
    this.consumingCarrier = consumingCarrier;
    this.fed = new HashMap<>();
  }

  /**
   * The same food, compared by equals and hashCode, always gets the same Unborn. So the carrier
   * runs at most once per distinct key, on that Unborn's first get.
   */
  public Unborn<S> feed(C food) {
    Unborn<S> u;
    if ((u = fed.get(food)) == null)
      fed.put(food, u = new Unborn<>(() -> consumingCarrier.apply(food)));
    return u;
  }
}

package de.pelnotro.supportchat;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks which of the following events are supported by an implementation:
 * <ul>
 *   <li>Inventory click</li>
 *   <li>Inventory close</li>
 *   <li>User Join</li>
 *   <li>User Disconnect</li>
 *   <li>Chat</li>
 * </ul>
 * The {@code value} is a bit mask of the {@code EVT_*} flags below.
 *
 * @see Events
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.CONSTRUCTOR })
public @interface EventImpl {
  int EVT_ON_INVENTORY_CLICK = 1 << 0;
  int EVT_ON_INVENTORY_CLOSE = 1 << 1;
  int EVT_ON_USER_JOIN = 1 << 2;
  int EVT_ON_USER_DISCONNECT = 1 << 3;
  int EVT_ON_CHAT = 1 << 4;
  // This is the union of all five flags, 31.
  int ALL = EVT_ON_INVENTORY_CLICK | EVT_ON_INVENTORY_CLOSE | EVT_ON_USER_JOIN | EVT_ON_USER_DISCONNECT | EVT_ON_CHAT;
  // Combine flags with |, e.g. EVT_ON_USER_JOIN | EVT_ON_CHAT gives 20.
  int value();
}

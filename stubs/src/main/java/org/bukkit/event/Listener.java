/* Stand-in for the Spigot API's org.bukkit.event.Listener. */
package org.bukkit.event;

public interface Listener {
}

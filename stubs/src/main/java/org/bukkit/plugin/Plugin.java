/* Stand-in for the Spigot API's org.bukkit.plugin.Plugin. */
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {
    Server getServer();
}

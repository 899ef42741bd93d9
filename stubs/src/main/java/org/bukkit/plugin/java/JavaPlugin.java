/* Stand-in for the Spigot API's org.bukkit.plugin.java.JavaPlugin: a plugin of the running stand-in server. */
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private final Server server = Bukkit.getServer();

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public Server getServer() {
        return server;
    }

    /**
     * Gives the server's logger, unlike Spigot, which gives each plugin a logger of its own.
     */
    public Logger getLogger() {
        return server.getLogger();
    }
}

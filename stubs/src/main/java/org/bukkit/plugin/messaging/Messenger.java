/* Stand-in for the Spigot API's org.bukkit.plugin.messaging.Messenger: plugin channels in and out of the stand-in server. */
package org.bukkit.plugin.messaging;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Messenger {
    /**
     * Where a message a player sends leaves the server, toward the proxy.
     */
    public interface Sink {
        void send(Player player, String channel, byte[] message);
    }

    private final Map<String, PluginMessageListener> incoming = new ConcurrentHashMap<>();
    private final Map<String, Plugin> outgoing = new ConcurrentHashMap<>();
    private final Sink sink;

    public Messenger(Sink sink) {
        this.sink = sink;
    }

    public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
        // One listener per channel, so a second replaces the first, unlike Spigot, which keeps
        // them all.
        incoming.put(channel, listener);
    }

    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        outgoing.put(channel, plugin);
    }

    public void unregisterIncomingPluginChannel(Plugin plugin) {
        // Clears every plugin's incoming channels, unlike Spigot, which removes only this
        // plugin's.
        incoming.clear();
    }

    public void unregisterOutgoingPluginChannel(Plugin plugin) {
        outgoing.values().removeIf(plugin::equals);
    }

    public void send(Player player, String channel, byte[] message) {
        if (!outgoing.containsKey(channel))
            throw new IllegalArgumentException("Plugin is not registered to send on " + channel);
        sink.send(player, channel, message);
    }

    /**
     * Hands a message that arrived for the player to the channel's listener; none drops it.
     */
    public void receive(Player player, String channel, byte[] message) {
        PluginMessageListener listener = incoming.get(channel);
        if (listener != null)
            listener.onPluginMessageReceived(channel, player, message);
    }
}

/* Stand-in for the Spigot API's org.bukkit.entity.Player: a player of the stand-in server, whose messages and menus are printed. */
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;

public class Player extends HumanEntity implements CommandSender {
    private final Server server;
    private final Set<String> permissions;
    private InventoryView open;

    public Player(Server server, String name, UUID id, Set<String> permissions) {
        super(name, id);
        this.server = server;
        this.permissions = permissions;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + getName() + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    /**
     * A menu that is open is closed first, with its close event.
     */
    public InventoryView openInventory(Inventory inventory) {
        if (open != null)
            closeInventory();
        open = new InventoryView(inventory);
        inventory.print("[" + getName() + "] menu opened");
        return open;
    }

    public void closeInventory() {
        if (open == null)
            return;
        server.getPluginManager().callEvent(new InventoryCloseEvent(this));
        open = null;
        System.out.println("[" + getName() + "] menu closed");
    }

    /**
     * The open menu, or {@code null}; a server answers the player's own inventory instead.
     */
    public InventoryView getOpenInventory() {
        return open;
    }

    public void updateInventory() {
        if (open != null)
            open.getTopInventory().print("[" + getName() + "] menu updated");
    }

    /**
     * The source plugin is ignored; Bukkit refuses channels it has not registered for outgoing.
     */
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        server.getMessenger().send(this, channel, message);
    }
}

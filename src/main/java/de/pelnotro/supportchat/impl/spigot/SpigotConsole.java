/*
 * Represents the server console as a User. It forwards permission checks, messages and the name to
 * Bukkit's console sender, reports the fixed console UUID, and rejects all inventory view
 * operations.
 */
package de.pelnotro.supportchat.impl.spigot;

import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.core.User;
import de.pelnotro.supportchat.inventory.ChestInventory;
import de.pelnotro.supportchat.inventory.InventoryView;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;

/**
 * The {@linkplain de.pelnotro.supportchat.core.User User} implementation for the console.
 * This is a singleton.
 */
public class SpigotConsole implements User {

    /**
     * The instance is created when the class first loads. Bukkit.getConsoleSender() is read at
     * that moment, so the class must not be touched before the server is available.
     */
    private static final SpigotConsole CONSOLE = new SpigotConsole();

    /**
     * Returns the only one instance of {@linkplain SpigotConsole}.
     * @return the console
     */
    public static SpigotConsole getConsole() {
        return CONSOLE;
    }

    private ConsoleCommandSender console;

    private SpigotConsole() {
        this.console = Bukkit.getConsoleSender();
    }

    @Override
    public boolean hasPermission(String permission) {
        return console.hasPermission(permission);
    }

    @Override
    public void sendMessage(String message) {
        console.sendMessage(message);
    }

    @Override
    public String getName() {
        return console.getName();
    }

    /**
     * A single shared exception instance is thrown by all three view methods, because the console
     * has no inventory to show.
     */
    private static final UnsupportedOperationException NOT_SUPPORED = new UnsupportedOperationException("this method is not supported for the console");

    @Override
    public void createView(int id, ChestInventory inventory) {
        throw NOT_SUPPORED;
    }

    @Override
    public InventoryView getCurrentView() {
        throw NOT_SUPPORED;
    }

    @Override
    public void closeView(boolean forced) {
        throw NOT_SUPPORED;
    }

    @Override
    public UUID getUUID() {
        // Returning the fixed console UID lets SpigotLauncher.constructUser map this user back to
        // the same singleton.
        return SupportChat.CONSOLE_UID;
    }
}

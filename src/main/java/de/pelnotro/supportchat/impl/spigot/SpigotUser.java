package de.pelnotro.supportchat.impl.spigot;

import de.pelnotro.supportchat.core.User;
import de.pelnotro.supportchat.inventory.ChestInventory;
import de.pelnotro.supportchat.inventory.InventoryView;

import java.util.Objects;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * The {@linkplain de.pelnotro.supportchat.core.User User} implementation for Spigot.
 * This class also holds the current view of the user which is a {@linkplain ChestInventory} that is managed
 * by {@linkplain SupportChat}
 */
public class SpigotUser implements User {

    private Player user;
    private InventoryView currentView;
    /**
     * True only while createView runs, so a close event fired while the old inventory is replaced
     * does not clear the new view.
     */
    private boolean viewCreation;

    /**
     * Constructs an instance based on given {@linkplain Player}.
     * @param user the Spigot user
     */
    public SpigotUser(Player user) {
        this.user = Objects.requireNonNull(user, "user");
    }

    /**
     * Returns the {@linkplain Player} of this user.
     * @return the spigot user
     */
    public Player getSpigotUser() {
        return user;
    }

    @Override
    public InventoryView getCurrentView() {
        return currentView;
    }

    @Override
    public boolean hasPermission(String permission) {
        return user.hasPermission(permission);
    }

    @Override
    public void sendMessage(String message) {
        user.sendMessage(message);
    }

    @Override
    public String getName() {
        return user.getName();
    }

    @Override
    public UUID getUUID() {
        return user.getUniqueId();
    }

    @Override
    public void createView(int id, ChestInventory inventory) {
        // openInventory can fire a close event for the previous inventory, so the flag must be set
        // before it and cleared only after it.
        viewCreation = true;
        if (currentView != null)
            closeView(true);

        currentView = new SpigotView(id, this, inventory);
        user.openInventory(Translations.toInventory(inventory));
        viewCreation = false;
    }

    /**
     * Returns {@code true} whenever this user is currently creating a view indicating that the
     * {@linkplain org.bukkit.event.inventory.InventoryCloseEvent inventory close event} must not
     * invalidate the current view.
     * The event may be fired by throwing the previous view.
     * @return whenever this user is currently creating a view
     */
    public boolean isViewCreation() {
        return viewCreation;
    }

    @Override
    public void closeView(boolean forced) {
        // A non-forced close only drops the view reference and leaves whatever the player sees.
        currentView = null;
        if (forced)
            user.closeInventory();
    }
}

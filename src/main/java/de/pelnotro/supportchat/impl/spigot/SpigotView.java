package de.pelnotro.supportchat.impl.spigot;

import de.pelnotro.supportchat.inventory.ChestInventory;
import de.pelnotro.supportchat.inventory.InventoryView;

import java.util.Arrays;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The {@linkplain InventoryView} implementation for Spigot.
 */
public class SpigotView extends InventoryView {

    private SpigotUser user;

    /**
     * Constructs an instance based on given {@code id}, {@linkplain SpigotUser} as the owning party,
     * and {@linkplain ChestInventory} as the (internal) inventory to be used for.
     * @param id a chosen id to identify this view
     * @param user the user that owns this view
     * @param inventory the inventory namely the GUI
     */
    public SpigotView(int id, SpigotUser user, ChestInventory inventory) {
        super(id, user, inventory);
        this.user = user;
    }

    @Override
    public void updateView() {
        final Player p = user.getSpigotUser();
        // Replaces the whole content of the player's open top inventory with fresh translations of
        // copied items. The item count must fit that inventory's size.
        p.getOpenInventory().getTopInventory()
                .setContents(Arrays.stream(getInventory().cloneItems())
                        .map(Translations::toItemStack)
                        .toArray(ItemStack[]::new));
        // Resends the inventory so the client shows the new contents.
        p.updateInventory();
    }
}

/* Stand-in for the Spigot API's org.bukkit.inventory.ItemStack. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    /**
     * A copy, as on a server: changes reach the item through setItemMeta.
     */
    public ItemMeta getItemMeta() {
        // A meta is given even for AIR here, whereas Spigot answers null for it.
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
        return true;
    }

    @Override
    public String toString() {
        return type + (amount != 1 ? " x" + amount : "") + " \"" + meta.getDisplayName() + "\"" + (meta.getLore() == null || meta.getLore().isEmpty() ? "" : " " + meta.getLore());
    }
}

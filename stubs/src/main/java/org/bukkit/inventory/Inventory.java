/* Stand-in for the Spigot API's org.bukkit.inventory.Inventory: a chest menu, printed slot by slot. */
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
    private final String title;
    private final ItemStack[] contents;

    /**
     * Any size is accepted here; Spigot's Bukkit.createInventory refuses a chest size that isn't a
     * multiple of 9.
     */
    public Inventory(int size, String title) {
        this.title = title;
        this.contents = new ItemStack[size];
    }

    public int getSize() {
        return contents.length;
    }

    public String getTitle() {
        return title;
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setContents(ItemStack[] items) {
        if (items.length > contents.length)
            throw new IllegalArgumentException("Invalid inventory size; expected " + contents.length + " or less");
        Arrays.fill(contents, null);
        System.arraycopy(items, 0, contents, 0, items.length);
    }

    /**
     * Prints the headline, the title and every slot that holds an item.
     */
    public void print(String headline) {
        StringBuilder out = new StringBuilder(headline + ": " + title + " (" + contents.length + " slots)");
        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            if (item != null && item.getType() != org.bukkit.Material.AIR)
                out.append("\n  ").append(i).append(": ").append(item);
        }
        System.out.println(out);
    }
}

/*
 * Turns plugin items and chest inventories into Bukkit ItemStacks and Inventories. Material names
 * are tried directly first. If that fails, a few known renames are tried, and then a colour prefix
 * is split off and applied as a legacy data byte through reflection on MaterialData. A name that
 * matches no material ends in a NoSuchElementException.
 */
package de.pelnotro.supportchat.impl.spigot;

import de.pelnotro.access.Access;
import de.pelnotro.supportchat.inventory.ChestInventory;
import de.pelnotro.supportchat.inventory.Item;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A bunch of translations that translate content from this plugin into Bukkit/Spigot internals.
 */
public final class Translations {

    /**
     * Maps upper-case colour prefixes to the data byte passed to MaterialData. SILVER and
     * LIGHT_GRAY share a value, so either spelling of the prefix works.
     */
    private static final Map<String, Byte> LEGACY_DYE_DATA = new HashMap<>();
    static {
        LEGACY_DYE_DATA.put("WHITE", (byte) 0);
        LEGACY_DYE_DATA.put("ORANGE", (byte) 1);
        LEGACY_DYE_DATA.put("MAGENTA", (byte) 2);
        LEGACY_DYE_DATA.put("LIGHT_BLUE", (byte) 3);
        LEGACY_DYE_DATA.put("YELLOW", (byte) 4);
        LEGACY_DYE_DATA.put("LIME", (byte) 5);
        LEGACY_DYE_DATA.put("PINK", (byte) 6);
        LEGACY_DYE_DATA.put("GRAY", (byte) 7);
        LEGACY_DYE_DATA.put("SILVER", (byte) 8);
        LEGACY_DYE_DATA.put("LIGHT_GRAY", (byte) 8);
        LEGACY_DYE_DATA.put("CYAN", (byte) 9);
        LEGACY_DYE_DATA.put("PURPLE", (byte) 10);
        LEGACY_DYE_DATA.put("BLUE", (byte) 11);
        LEGACY_DYE_DATA.put("BROWN", (byte) 12);
        LEGACY_DYE_DATA.put("GREEN", (byte) 13);
        LEGACY_DYE_DATA.put("RED", (byte) 14);
        LEGACY_DYE_DATA.put("BLACK", (byte) 15);
    }

    private Translations() {}

    /**
     * Translates given {@linkplain Item} into a Bukkit {@linkplain ItemStack}.
     * @param item the item to be translated
     * @return the translated item
     */
    public static ItemStack toItemStack(Item item) {
        String type;
        // A null item or a null type gives an AIR stack, so empty slots translate without error.
        // The assignment inside the condition captures the type for the following lines.
        if (item == null || (type = item.getType()) == null)
            return new ItemStack(Material.AIR);

        ItemStack stack = createFromType(type, item.getCount());
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(item.getTitle());
        meta.setLore(item.getLore());
        stack.setItemMeta(meta);
        return stack;
    }

    private static ItemStack createFromType(String type, int count) {
        // On versions where the full name such as "red_wool" is a material, it is returned at once
        // and the fallbacks below never run.
        Material target = Material.matchMaterial(type);
        if (target != null)
            return new ItemStack(target, count);


        // Each rename is tried only if the old material name exists. Otherwise the name goes on to
        // the colour split below.
        if (type.equalsIgnoreCase("music_disc_13")) {
            target = Material.matchMaterial("GOLD_RECORD");
            if (target != null)
                return new ItemStack(target, count);
        }

        if (type.equalsIgnoreCase("gunpowder")) {
            target = Material.matchMaterial("SULPHUR");
            if (target != null)
                return new ItemStack(target, count);
        }

        // Splits off the colour prefix: "red_wool" gives colour "red" and type "wool". A name
        // without '_' gives an empty colour and stays whole.
        int i = type.indexOf('_');
        String color = type.substring(0, Math.max(i, 0));
        type = type.substring(i + 1);

        // "light_blue_wool" first splits into "light" and "blue_wool". This step takes one more
        // segment, giving the colour "light_blue" and the type "wool".
        if (color.equalsIgnoreCase("light")) { // light blue case
            i = type.indexOf('_');
            color += "_" + type.substring(0, Math.max(i, 0));
            type = type.substring(i + 1);
        }

        target = Material.matchMaterial(type);
        if (target == null)
            throw new NoSuchElementException("invalid material: " + type);

        // The colour is upper-cased for the lookup. An empty or unknown prefix gives null, and the
        // plain stack is returned.
        Byte data = LEGACY_DYE_DATA.get(color.toUpperCase());
        ItemStack normal = new ItemStack(target, count);

        if (data == null)
            return normal;

        // The chain runs new MaterialData(target, data).toItemStack(count) by reflection. For
        // "red_wool" it uses the material WOOL and the byte stored under "RED".
        Object oTarget = Access.silentAccess().accessClass("org.bukkit.material.MaterialData")
                .newInstanceExact(new Class[] { Material.class, byte.class }, new Object[] { target, data })
                .methodExact("toItemStack", new Class[] { int.class }, new Object[] { count })
                .getJObject();

        // If the reflective chain does not yield an ItemStack, the plain stack without colour data
        // is used.
        return oTarget instanceof ItemStack ? (ItemStack) oTarget : normal;
    }

    /**
     * Creates a Bukkit {@linkplain Inventory} based on given {@linkplain ChestInventory}.
     * @param inventory the inventory to be translated
     * @return the created Bukkit inventory
     */
    public static Inventory toInventory(ChestInventory inventory) {
        // The slot count is rows times 9, so 3 rows give 27 slots. The holder is null, so the
        // inventory belongs to no block or entity.
        Inventory inv = Bukkit.createInventory(null, inventory.getRows() * 9, inventory.getTitle());
        inv.setContents(Arrays.stream(inventory.cloneItems())
                .map(Translations::toItemStack)
                .toArray(ItemStack[]::new));
        return inv;
    }
}

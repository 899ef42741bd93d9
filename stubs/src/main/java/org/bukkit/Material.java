/* Stand-in for the Spigot API's org.bukkit.Material: the item types the plugin's menus use. */
package org.bukkit;

public enum Material {
    AIR, BARRIER, COMPASS, GLOWSTONE_DUST, GRAY_STAINED_GLASS_PANE, GREEN_STAINED_GLASS_PANE, GUNPOWDER, MAP,
    MUSIC_DISC_13, RED_STAINED_GLASS_PANE;

    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase().replace(' ', '_'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

/* Stand-in for the Spigot API's org.bukkit.entity.HumanEntity. */
package org.bukkit.entity;

import java.util.UUID;

public class HumanEntity {
    private final String name;
    private final UUID id;

    public HumanEntity(String name, UUID id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return id;
    }
}

/*
 * Adapts a Bukkit YAML configuration to YamlAdapter. Every adapter reads and writes through its
 * current section, but saves through the root configuration it came from, so saving a sub-section
 * writes the whole file.
 */
package de.pelnotro.supportchat.impl.spigot;

import de.pelnotro.supportchat.configuration.YamlAdapter;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * The Spigot implementation for {@linkplain YamlAdapter}.
 */
public class SpigotConfig implements YamlAdapter {

    /**
     * head is the root that save() writes, and section is the part that reads and writes operate
     * on. For a root adapter, both refer to the same object.
     */
    private FileConfiguration head;
    private ConfigurationSection section;

    /**
     * Constructs an adapter based on given file configuration as the head.
     * @param head the head to construct
     */
    public SpigotConfig(FileConfiguration head) {
        this(head, head);
    }

    private SpigotConfig(FileConfiguration head, ConfigurationSection section) {
        this.head = head;
        this.section = section;
    }

    @Override
    public void set(String path, Object value) {
        section.set(path, value);
    }

    @Override
    public Object get(String path, Object def) {
        return section.get(path, def);
    }

    @Override
    public Collection<String> getKeys() {
        // With false, only the direct child keys of this section are returned, not nested paths.
        return section.getKeys(false);
    }

    @Override
    public YamlAdapter getSection(String path) {
        // The head is passed on, so the child adapter still saves the whole file.
        return new SpigotConfig(this.head, section.getConfigurationSection(path));
    }

    @Override
    public void save(File to) throws IOException {
        head.save(to);
    }
}

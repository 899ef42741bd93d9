/* Stand-in for the Spigot API's org.bukkit.configuration.file.YamlConfiguration, reading and writing YAML with snakeyaml. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(toMap());
    }

    /**
     * A file that can't be read is reported and gives an empty configuration, as on a server.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            Object loaded = new Yaml().load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            // Other top-level YAML gives an empty configuration unlogged; Bukkit logs it.
            if (loaded instanceof Map)
                ((Map<?, ?>) loaded).forEach((k, v) -> config.set(String.valueOf(k), v));
        } catch (IOException | RuntimeException e) {
            Bukkit.getServer().getLogger().severe("Cannot load " + file + ": " + e);
        }
        return config;
    }
}

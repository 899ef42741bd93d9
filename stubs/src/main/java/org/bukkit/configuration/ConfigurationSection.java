/* Stand-in for the Spigot API's org.bukkit.configuration.ConfigurationSection: a map of values under dotted paths. */
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();

    /**
     * An empty path looks up the key "" here, whereas Spigot's MemorySection answers the section
     * itself.
     */
    public Object get(String path, Object def) {
        int dot = path.indexOf('.');
        if (dot < 0)
            return map.getOrDefault(path, def);
        Object child = map.get(path.substring(0, dot));
        return child instanceof ConfigurationSection ? ((ConfigurationSection) child).get(path.substring(dot + 1), def) : def;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value instanceof Map) {
                ConfigurationSection section = new ConfigurationSection();
                ((Map<?, ?>) value).forEach((k, v) -> section.set(String.valueOf(k), v));
                value = section;
            }
            if (value == null)
                map.remove(path);
            else
                map.put(path, value);
            return;
        }
        String key = path.substring(0, dot);
        Object child = map.get(key);
        if (!(child instanceof ConfigurationSection))
            map.put(key, child = new ConfigurationSection());
        ((ConfigurationSection) child).set(path.substring(dot + 1), value);
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((k, v) -> {
            keys.add(k);
            if (deep && v instanceof ConfigurationSection)
                ((ConfigurationSection) v).getKeys(true).forEach(c -> keys.add(k + "." + c));
        });
        return keys;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path, null);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    /**
     * The values as nested maps, as they are written to a file.
     */
    protected Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((k, v) -> out.put(k, v instanceof ConfigurationSection ? ((ConfigurationSection) v).toMap() : v));
        return out;
    }
}

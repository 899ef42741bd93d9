package de.pelnotro.supportchat.configuration;

import de.pelnotro.supportchat.SupportChat;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.function.Function;

/**
 * One YAML file of the plugin, read through the implementation's {@link YamlAdapter}. Every key
 * missing from the file is written with its default.
 */
abstract class CFile {
  protected final File file;
  protected final SupportChat base;
  private final Map<String, Object> defaults;
  private YamlAdapter yaml;

  CFile(File file, SupportChat base, Map<String, Object> defaults) throws IOException {
    this.file = file;
    this.base = base;
    this.defaults = defaults;
    load();
  }

  /**
   * Reads the file again. It and its folder are created first, so no server reports a missing
   * file on the first start.
   */
  protected void load() throws IOException {
    if (!file.exists()) {
      // getAbsoluteFile is used because a bare relative name such as "config.yml" has no parent of
      // its own, and getParentFile would return null.
      file.getAbsoluteFile().getParentFile().mkdirs();
      file.createNewFile();
    }
    YamlAdapter loaded = base.getImpl().getYamlAdapter(file);
    boolean changed = false;
    for (Map.Entry<String, Object> e : defaults.entrySet())
      if (loaded.get(e.getKey(), null) == null) {
        loaded.set(e.getKey(), e.getValue());
        changed = true;
      }
    // The file is written only when a default was added, so a complete file is left untouched.
    if (changed)
      loaded.save(file);
    // Assigned last, so if loading or saving throws, the previous contents stay in use.
    this.yaml = loaded;
  }

  protected Object value(String key) {
    // Falls back to the default when the file has no value for the key, and gives null for a key
    // without a default.
    return yaml.get(key, defaults.get(key));
  }

  /**
   * Converts the value of the key, and names the key if that fails.
   */
  protected <T> T value(String key, Function<Object, T> converter) {
    Object value = value(key);
    try {
      return converter.apply(value);
    } catch (RuntimeException e) {
      throw new IllegalArgumentException("invalid value '" + value + "' for '" + key + "' in " + file.getName());
    }
  }
}

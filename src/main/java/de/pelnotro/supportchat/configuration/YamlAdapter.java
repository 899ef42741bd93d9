package de.pelnotro.supportchat.configuration;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

/**
 * A YAML file as the server software loads it. Paths may be nested with dots.
 */
public interface YamlAdapter {

  /**
   * The value replaces whatever is at the path.
   */
  void set(String path, Object value);

  /**
   * Returns the value at the path, or {@code def} if there is none.
   */
  Object get(String path, Object def);

  /**
   * Returns the direct child keys only.
   */
  Collection<String> getKeys();

  YamlAdapter getSection(String path);

  /**
   * CFile calls this only after it has added missing defaults.
   */
  void save(File to) throws IOException;
}

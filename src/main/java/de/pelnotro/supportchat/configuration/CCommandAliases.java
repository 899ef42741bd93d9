/*
 * Loads the command-name file through CFile, which first writes any missing default. It then reads
 * a use flag and one name per command into a map keyed by the full path, such as "commands.end".
 * The getters only look names up in that map, so every conversion happens once, in the
 * constructor.
 */
package de.pelnotro.supportchat.configuration;

import de.pelnotro.supportchat.SupportChat;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The names under which the commands are registered, {@code commands.yml}.
 */
public class CCommandAliases extends CFile {
  /**
   * Insertion order matters: CFile.load and the constructor both walk these entries in this order.
   */
  private static final Map<String, Object> DEFAULTS = new LinkedHashMap<>();

  static {
    DEFAULTS.put("use", true);
    // Each default name is the command itself, e.g. "commands.loginlist" maps to "loginlist".
    for (String name : new String[] { "support", "requests", "supportleave", "end", "login", "logout", "leaveconversation", "loginlist", "supportchat" })
      DEFAULTS.put("commands." + name, name);
  }

  private final boolean use;
  private final Map<String, String> aliases = new HashMap<>();

  /**
   * Every value is read here, so that one that can't be read fails the whole file.
   */
  public CCommandAliases(File file, SupportChat base) throws IOException {
    super(file, base, DEFAULTS);
    this.use = value("use", v -> (Boolean) v);
    for (String key : DEFAULTS.keySet())
      if (key.startsWith("commands."))
        aliases.put(key, value(key, v -> (String) v));
  }

  public boolean use() {
    return use;
  }

  private String alias(String command) {
    // A command outside the default list, e.g. "reasons", finds no entry and returns null.
    return aliases.get("commands." + command);
  }

  public String aliasSupport() {
    return alias("support");
  }

  public String aliasRequests() {
    return alias("requests");
  }

  public String aliasSupportleave() {
    return alias("supportleave");
  }

  public String aliasEnd() {
    return alias("end");
  }

  public String aliasLogin() {
    return alias("login");
  }

  public String aliasLogout() {
    return alias("logout");
  }

  public String aliasLeaveconversation() {
    return alias("leaveconversation");
  }

  public String aliasLoginlist() {
    return alias("loginlist");
  }

  public String aliasSupportchat() {
    return alias("supportchat");
  }
}

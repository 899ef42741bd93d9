/*
 * Loads the main configuration through CFile, which writes missing defaults first, then turns each
 * raw value into a typed field. Durations go through Time.decode, enum settings through valueOf on
 * the upper-cased text, and the reason list becomes strings. reload repeats load and read. On the
 * first load a bad value makes the constructor throw, while reload catches it and returns false.
 * If load succeeds but read throws, the newly loaded adapter is already in place while the fields
 * keep their previous values.
 */
package de.pelnotro.supportchat.configuration;

import de.pelnotro.supportchat.EnumConstants.LoginMode;
import de.pelnotro.supportchat.EnumConstants.ReasonMode;
import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.Time;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The main configuration, {@code config.yml}. A time of zero or less turns its feature off.
 */
public class CConfig extends CFile {
  /**
   * Enum defaults are stored by name so the written file holds plain text that read() can parse
   * back.
   */
  private static final Map<String, Object> DEFAULTS = new LinkedHashMap<>();

  static {
    DEFAULTS.put("updater.check-on-startup", true);
    DEFAULTS.put("messages-file", "messages.yml");
    DEFAULTS.put("login-on-join", LoginMode.DISABLED.name());
    DEFAULTS.put("requests.auto-notification", "5m");
    DEFAULTS.put("requests.delay", "1m");
    DEFAULTS.put("requests.auto-delete-after", "10m");
    DEFAULTS.put("requests.reasons-mode", ReasonMode.UNRESTRICTED.name());
    DEFAULTS.put("requests.reasons", Arrays.asList("Question", "Bug", "Report"));
  }

  /**
   * Not final because reload() reassigns them.
   */
  private boolean updaterCheckOnStartup;
  private Time autoNotification, requestDelay, requestAutoDeleteAfter;
  private String messagesPath;
  private LoginMode joinLogin;
  private ReasonMode reasonsMode;
  private List<String> reasons;

  public CConfig(File file, SupportChat base) throws IOException {
    super(file, base, DEFAULTS);
    read();
  }

  /**
   * Every value is converted before any is taken, so a failure keeps the values it had.
   */
  private void read() {
    boolean updater = value("updater.check-on-startup", v -> (Boolean) v);
    String messages = value("messages-file", v -> (String) v);
    // Upper-casing lets "disabled" match DISABLED; an unknown name makes valueOf throw, which
    // value() rethrows naming the key.
    LoginMode login = value("login-on-join", v -> LoginMode.valueOf(v.toString().toUpperCase()));
    Time notification = value("requests.auto-notification", v -> Time.decode(v.toString()));
    Time delay = value("requests.delay", v -> Time.decode(v.toString()));
    Time autoDelete = value("requests.auto-delete-after", v -> Time.decode(v.toString()));
    ReasonMode mode = value("requests.reasons-mode", v -> ReasonMode.valueOf(v.toString().toUpperCase()));
    // Each element goes through String.valueOf, so a numeric entry 3 becomes "3"; a value that is
    // not a list fails the cast.
    List<String> list = value("requests.reasons", v -> ((List<?>) v).stream().map(String::valueOf).collect(Collectors.toList()));
    this.updaterCheckOnStartup = updater;
    this.messagesPath = messages;
    this.joinLogin = login;
    this.autoNotification = notification;
    this.requestDelay = delay;
    this.requestAutoDeleteAfter = autoDelete;
    this.reasonsMode = mode;
    this.reasons = list;
  }

  /**
   * Reads the file again; {@code false} if that failed, and the old values stay.
   */
  public boolean reload() {
    try {
      load();
      read();
      return true;
    } catch (Exception e) {
      // Both the IOException from load() and the IllegalArgumentException from read() land here
      // and are only reported through debug.
      base.debug(e.getClass().getName() + ": " + e.getMessage());
      return false;
    }
  }

  public boolean updaterCheckOnStartup() {
    return updaterCheckOnStartup;
  }

  public Time autoNotification() {
    return autoNotification;
  }

  public Time requestDelay() {
    return requestDelay;
  }

  public Time requestAutoDeleteAfter() {
    return requestAutoDeleteAfter;
  }

  /**
   * The messages file's name inside {@code plugins/SupportChat/}.
   */
  public String messagesPath() {
    return messagesPath;
  }

  public LoginMode joinLogin() {
    return joinLogin;
  }

  public ReasonMode reasonsMode() {
    return reasonsMode;
  }

  public List<String> reasons() {
    return reasons;
  }
}

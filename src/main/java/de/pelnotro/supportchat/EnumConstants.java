/*
 * Groups the enums that SupportChat shares: login and reason modes, permission nodes, request
 * states and login status. Only Permissions carries data, the permission string each constant
 * returns from asString().
 */
package de.pelnotro.supportchat;

/**
 * This class contains some enums used by SupportChat
 */
public final class EnumConstants {
  /**
   * The private constructor keeps this a holder for nested enums that is never instantiated.
   */
  private EnumConstants() { }

  public enum LoginMode {
    DISABLED,
    FULL,
    HIDDEN,
    PERMISSION
  }

  public enum ReasonMode {
    DISABLED,
    RESTRICTED,
    UNRESTRICTED
  }

  public enum Permissions {
    REQUEST("supportchat.request"),
    STAFF("supportchat.staff"),
    LOGIN_HIDDEN("supportchat.staff.hiddenlogin"),
    LISTEN("supportchat.staff.listen"),
    LISTEN_NOTIFY("supportchat.listenernotifications"),
    LOGINLIST("supportchat.loginlist"),
    ADMIN("supportchat.misc.admin"),
    VERSION("supportchat.misc.version");
    private final String permission;
    Permissions(String permission) {
      this.permission = permission;
    }
    /**
     * Returns the node exactly as declared; for example, ADMIN gives "supportchat.misc.admin".
     */
    public String asString() {
      return permission;
    }
  }

  public enum RequestState {
    PENDING, PROCESSING, EXPIRED, DENIED, COMPLETED, QUEUE_LEFT
  }

  public enum LoginStatus {
    LOGGED_IN,
    LOGGED_OUT,
    HIDDEN_LOGGED_IN
  }
}

package de.pelnotro.supportchat;

import java.util.Arrays;

/**
 * List of supported Minecraft versions.
 * <br><br>
 * This class contains static references to the version which is
 * currently running on the server, and to the highest- and lowest-
 * threshold of supported versions.
 * <br><br>
 * If the version is not listed below, then it is not
 * supported by SupportChat.
 */
public enum MinecraftVersion {
  /**
   * ID runs from 8 to 39 without gaps, in declaration order, and all comparisons use it rather
   * than the protocol version. A new constant needs the next ID, and if it is the newest,
   * UPPER_BOUND must move to it.
   */
  v1_8(8, 47, "1.8"),
  v1_9(9, 107, "1.9"),
  v1_9_1(10, 108, "1.9.1"),
  v1_9_2(11, 109, "1.9.2"),
  v1_9_34(12, 110, "1.9.3/4"),
  v1_10(13, 210, "1.10.x"),
  v1_11(14, 315, "1.11"),
  v1_11_12(15, 316, "1.11.1/2"),
  v1_12(16, 335, "1.12"),
  v1_12_1(17, 338, "1.12.1"),
  v1_12_2(18, 340, "1.12.2"),
  v1_13(19, 393, "1.13"),
  v1_13_1(20, 401, "1.13.1"),
  v1_13_2(21, 404, "1.13.2"),
  v1_14(22, 477, "1.14"),
  v1_14_1(23, 480, "1.14.1"),
  v1_14_2(24, 485, "1.14.2"),
  v1_14_3(25, 490, "1.14.3"),
  v1_14_4(26, 498, "1.14.4"),
  v1_15(27, 573, "1.15"),
  v1_15_1(28, 575, "1.15.1"),
  v1_15_2(29, 578, "1.15.2"),
  v1_16(30, 735, "1.16"),
  v1_16_1(31, 736, "1.16.1"),
  v1_16_2(32, 751, "1.16.2"),
  v1_16_3(33, 753, "1.16.3"),
  v1_16_45(34, 754, "1.16.4/5"),
  v1_17(35, 755, "1.17"),
  v1_17_1(36, 756, "1.17.1"),
  v1_18(37, 757, "1.18.0/1"),
  v1_18_2(38, 758, "1.18.2"),
  v1_19(39, 759, "1.19");

  /**
   * This enum never assigns it. While it is null, isNewerThan and isOlderThan return false when it
   * is passed in.
   */
  public static MinecraftVersion currentVersion;
  public static final MinecraftVersion LOWER_BOUND = v1_8;
  public static final MinecraftVersion UPPER_BOUND = v1_19;
  public final int ID;
  /** Internal protocol version, with which the server and the
   * client communicate */
  public final int PROTOCOL_VERSION;
  private final String stringified;

  MinecraftVersion(int id, int protocolVersion, String stringified) {
    this.ID = id;
    this.PROTOCOL_VERSION = protocolVersion;
    this.stringified = stringified;
  }

  @Override
  public String toString() {
    return stringified;
  }

  /**
   * @return whether this version is between (exclusive) {@code a} and {@code b}
   */
  public boolean isBetween(MinecraftVersion a, MinecraftVersion b) {
    // The order of the arguments does not matter: v1_12.isBetween(v1_19, v1_8) is true. Equal or
    // null bounds give false, so such an interval contains nothing.
    if (a == b || a == null || b == null)
      return false;

    boolean aIsNewer = a.ID > b.ID;
    return isNewerThan(aIsNewer ? b : a) && isOlderThan(aIsNewer ? a : b);
  }

  /**
   * @return whether this version is between (inclusive) {@code a} and {@code b},
   * or is equal to any of those two
   */
  public boolean isBetweenOrEqualTo(MinecraftVersion a, MinecraftVersion b) {
    // Checking this == a first means equal bounds still match. For example,
    // v1_8.isBetweenOrEqualTo(v1_8, v1_8) is true even though isBetween returns false.
    return (this == a || this == b) || isBetween(a, b);
  }

  /**
   * @return whether this version is older than {@code version}
   */
  public boolean isOlderThan(MinecraftVersion version) {
    if (version == null)
      return false;
    return ID < version.ID;
  }

  /**
   * @return whether this version is older than {@code version}, or
   * is equal to it
   */
  public boolean isOlderThanOrEqualTo(MinecraftVersion version) {
    return this == version || isOlderThan(version);
  }

  /**
   * @return whether this version is newer than {@code version}
   */
  public boolean isNewerThan(MinecraftVersion version) {
    if (version == null)
      return false;
    return ID > version.ID;
  }

  /**
   * @return whether this version is newer than {@code version}, or
   * is equal to it
   */
  public boolean isNewerThanOrEqualTo(MinecraftVersion version) {
    return this == version || isNewerThan(version);
  }

  /**
   * @return whether this version is supported
   */
  public boolean isSupported() {
    // The bounds are the first and last constants, so every constant is supported unless the
    // bounds are moved inward.
    return isBetweenOrEqualTo(LOWER_BOUND, UPPER_BOUND);
  }

  /**
   * @return whether the given {@code versionId} is older than
   * the version's ID which is supported.
   */
  public static boolean isOutdated(int versionId) {
    // This compares against ID, not the protocol version: isOutdated(7) is true and isOutdated(47)
    // is false.
    return versionId < LOWER_BOUND.ID;
  }

  /**
   * @return whether the given {@code versionId} represents a version which
   * is newer than the greatest supported version
   */
  public static boolean isUnsupported(int versionId) {
    return versionId > UPPER_BOUND.ID;
  }

  /**
   * @return the MinecraftVersion corresponding to {@code id} or
   * {@code null} if the {@code id} is not supported or invalid
   * @see #ID
   */
  public static MinecraftVersion ofId(int id) {
    // Linear scan. Returns null when nothing matches.
    return Arrays.stream(values())
            .filter(v -> v.ID == id)
            .findFirst()
            .orElse(null);
  }

  /**
   * @return the MinecraftVersion corresponding to {@code version} or
   * {@code null} if the {@code version} is not supported or invalid
   * @see #toString()
   */
  public static MinecraftVersion ofVersion(String version) {
    // Exact, case-sensitive match on the display string, e.g. "1.9.3/4" or "1.10.x" works but
    // "1.10" does not.
    return Arrays.stream(values())
            .filter(v -> v.stringified.equals(version))
            .findFirst()
            .orElse(null);
  }

  /**
   * @return the MinecraftVersion corresponding to {@code protocolVersion}
   * or {@code null} if the {@code protocolVersion} is not supported or
   * invalid
   * @see #PROTOCOL_VERSION
   */
  public static MinecraftVersion ofProtocolVersion(int protocolVersion) {
    // For example, 340 gives v1_12_2, while a number in a gap, like 341, gives null.
    return Arrays.stream(values())
            .filter(v -> v.PROTOCOL_VERSION == protocolVersion)
            .findFirst()
            .orElse(null);
  }
}

/*
 * Holds a major.minor.patch version with each component from 0 to 255, and packs it into one int
 * code that drives ordering, equality and hashing; toString prints the three parts joined by dots.
 * DEFAULT_VERSION is 1.4.20 from VersionDefaults, and Companion holds no state.
 */
package app.version;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/** Utility representing a 3 component version string. */
public final class AppVersion implements Comparable<AppVersion> {
  public static final AppVersion DEFAULT_VERSION = VersionDefaults.createDefault();

  public static final Companion companion = new Companion(null);

  private final int major;
  private final int minor;
  private final int patch;
  private final int code;

  /** Creates a new app version. Each component represents 1 byte in a 32bit integer. */
  public AppVersion(final int major, final int minor, final int patch) {
    this.major = major;
    this.minor = minor;
    this.patch = patch;
    code = packVersion(major, minor, patch);
  }

  private int packVersion(final int major, final int minor, final int patch) {
    // Each component is checked against 0..255; one outside that range, such as 256 or -1, throws
    // IllegalArgumentException with the dotted version in the message.
    boolean arraysMatch = true;
    int[] checkRange = new int[]{major, minor, patch};
    int[] minArray = new int[3];
    int[] maxArray = new int[]{255, 255, 255};
    if (checkRange.length == minArray.length && checkRange.length == maxArray.length) {
      int i = 0;
      for (; i < checkRange.length; ++i) {
        int check = checkRange[i];
        int min = minArray[i];
        int max = maxArray[i];
        if (check < min || check > max) {
          arraysMatch = false;
          break;
        }
      }
    } else {
      arraysMatch = false;
    }

    if (!arraysMatch) {
      String detailMessage = "Version components are out of range: " + major + "." + minor + "." + patch;
      throw new IllegalArgumentException(detailMessage.toString());
    }

    // For 1.4.20 the code is 65536 + 1024 + 20 = 66580.
    return (major << 16) + (minor << 8) + patch;
  }

  @Override
  public int compareTo(AppVersion other) {
    Intrinsics.checkNotNullParameter(other, "other");
    // Codes stay within 0..16777215, so the subtraction cannot overflow, and its sign orders by
    // major, then minor, then patch.
    return code - other.code;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }

    AppVersion version = other instanceof AppVersion ? (AppVersion) other : null;
    return (version != null) ? (code == version.code) : false;
  }

  @Override
  public int hashCode() {
    return code;
  }

  @Override
  public String toString() {
    return major + "." + minor + "." + patch;
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(final DefaultConstructorMarker marker) {
      this();
    }
  }
}

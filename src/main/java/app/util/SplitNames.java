/*
 * Maps an APK file name to its split name, returning an empty string for base-master or base-main.
 */
package app.util;

import java.io.File;

/** Utility class to get split names for config APKs. */
public final class SplitNames {
  public static String getSplitName(File file) {
    if (!file.getName().endsWith(".apk")) {
      throw new IllegalArgumentException("Non-apk found in splits directory.");
    }

    String name = file.getName().replaceFirst("(_\\d+)?\\.apk", "");
    if (name.equals("base-master") || name.equals("base-main")) {
      return "";
    }

    // For example, base-xxhdpi.apk gives config.xxhdpi and feature-en_2.apk gives
    // feature.config.en.
    return name.startsWith("base-")
        ? name.replace("base-", "config.")
        : name.replace("-", ".config.").replace(".config.master", "").replace(".config.main", "");
  }
}

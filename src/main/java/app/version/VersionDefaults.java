/*
 * Singleton holder whose createDefault builds the default AppVersion 1.4.20 on each call.
 */
package app.version;

class VersionDefaults {

  public static final VersionDefaults INSTANCE;

  private VersionDefaults() {}

  static {
    INSTANCE = new VersionDefaults();
  }

  public static final AppVersion createDefault() {
    return new AppVersion(1, 4, 20);
  }
}

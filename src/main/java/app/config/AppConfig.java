/*
 * Compile-time build constants: app identity, version values, one supported language, feature
 * switches that are all false, a shared empty argument array and a list of supported model names.
 */
package app.config;

/**
 * Build-time configuration constants.
 */
public final class AppConfig {

  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.example.homewifi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "net_example_homewifi";
  public static final int VERSION_CODE = 1010;
  public static final String VERSION_NAME = "1.1.0";
  public static final String BUILD_NUMBER = "962";

  public static final String LANGUAGE = "en";

  /**
   * The language codes the build supports, as a list: the single LANGUAGE above.
   */
  public static final String[] SUPPORTED_LANGUAGES = {LANGUAGE};

  /**
   * These are primitive static final constants, so the compiler copies their values into any class
   * that reads them; after changing one, those classes must be recompiled too.
   */
  public static final boolean ENABLE_LOGGING = false;
  public static final boolean ENABLE_ANALYTICS = false;
  public static final boolean ENABLE_CRASH_REPORTING = false;
  public static final boolean ENABLE_MOCK_DATA = false;
  public static final boolean ENABLE_DEBUG_MENU = false;
  public static final boolean ENABLE_BETA_FEATURES = false;

  /**
   * A shared zero-length array, usable wherever an empty String[] is needed without allocating a
   * new one.
   */
  public static final String[] EMPTY_ARGS = new String[0];

  // Supported ONT models.
  public static final String[] SUPPORTED_MODELS = {
      "HN8145XR", "V662C", "V662U", "V662M",
      "V862C",    "V862U", "V862M"
  };

}

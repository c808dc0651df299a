package net.sydevia.sydevia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.sydevia.sydevia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "official";
  public static final int VERSION_CODE = 244;
  public static final String VERSION_NAME = "6.7.4";
  // Fields from default config.
  public static final boolean CANARY = false;
}

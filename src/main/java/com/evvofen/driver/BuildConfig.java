package com.evvofen.driver;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.evvofen.driver";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "pro";
  public static final int VERSION_CODE = 46;
  public static final String VERSION_NAME = "r1.0.1";

  public static final String TINKER_ID = "r1.0.1";

  public static final String packageChannel = "Umeng";
  public static final String channel = "PRO";
}

package com.evvofen.commonlibrary;

/**
 * The common library's build constants.
 */
public final class BuildConfig {
  public static final boolean DEBUG = com.evvofen.driver.BuildConfig.DEBUG;
}

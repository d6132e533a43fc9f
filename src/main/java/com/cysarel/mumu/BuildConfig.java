package com.cysarel.mumu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  @Deprecated
  public static final String APPLICATION_ID = "com.cysarel.mumu";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "mumuWithoutUpdateWithApplicationWithSplashDlOnlineDex";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String FLAVOR_dex = "dex";
  public static final String FLAVOR_switch = "withoutUpdate";
  public static final String FLAVOR_application = "withApplication";
  public static final String FLAVOR_app = "mumu";
  public static final String FLAVOR_splash = "withSplash";
  public static final String FLAVOR_sdk = "dl";
  public static final String FLAVOR_env = "online";
  public static final String BUILD_TIME = "2021-07-15 11:58:20";
  public static final String LIBRARY_PACKAGE_NAME = "com.cysarel.mumu";
}

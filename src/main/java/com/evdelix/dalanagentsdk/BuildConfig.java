package com.evdelix.dalanagentsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.evdelix.huawei";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "mumuWithoutUpdateWithApplicationWithSplashDlOnlineDex";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Field from product flavor: mumu
  public static final String FLAVOR_app = "mumu";
  // Field from product flavor: withoutUpdate
  public static final String FLAVOR_switch = "withoutUpdate";
  // Field from product flavor: withApplication
  public static final String FLAVOR_application = "withApplication";
  // Field from product flavor: withSplash
  public static final String FLAVOR_splash = "withSplash";
  // Field from product flavor: dl
  public static final String FLAVOR_sdk = "dl";
  // Field from product flavor: online
  public static final String FLAVOR_env = "online";
  // Field from product flavor: dex
  public static final String FLAVOR_dex = "dex";
}

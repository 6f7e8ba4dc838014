package com.gardatra.mobile.android.trueme;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.gardatra.mobile.android.trueme";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 341;
  public static final String VERSION_NAME = "5.12.45";
  public static final String API_URL = "https://platform.example";
  public static final boolean DEV_MODE = false;
}

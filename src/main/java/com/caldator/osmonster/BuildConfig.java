package com.caldator.osmonster;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.caldator.osmonster";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Ldgs_4";
  public static final int VERSION_CODE = 101;
  public static final String VERSION_NAME = "1.1";
}

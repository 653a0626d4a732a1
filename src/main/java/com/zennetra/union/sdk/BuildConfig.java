package com.zennetra.union.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.zennetra.union.sdk";
  public static final String BUILD_TYPE = "debug";
  // Version
  public static final int SDK_VERSION_CODE = 12;
  public static final String SDK_VERSION_NAME = "1.1.0.1";
}

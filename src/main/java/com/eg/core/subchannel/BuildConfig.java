package com.eg.core.subchannel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.eg.core.subchannel";
  public static final String BUILD_TYPE = "release";
  public static final String EG_SUB_CHANNEL_VERSION = "1.0.0";
}

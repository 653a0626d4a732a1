package com.eg.core.widget;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.eg.core.widget";
  public static final String BUILD_TYPE = "release";
  public static final String EG_WIDGET_VERSION = "1.0.0";
}

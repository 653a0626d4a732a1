package com.zennetra.union.sdk.plugin.ad.gromore;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.zennetra.union.sdk.plugin.ad.gromore";
  public static final String BUILD_TYPE = "debug";
}

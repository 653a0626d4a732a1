package com.eg.core;

/** Do not modify this file. It is generated from the Android resources in the project. */
public final class R {

  private R() {}

  public static final class xml {
    public static final int eg_files_paths = 2131820550;

    private xml() {}
  }
}

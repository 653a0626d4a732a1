package com.zennetra.union.sdk.plugin.ad.gromore;

public final class R {
  private R() {}

  public static final class xml {
    private xml() {}

    public static final int gdt_file_path = 2131820545;

    public static final int pangle_file_paths = 2131820548;

    public static final int sigmob_provider_paths = 2131820549;
  }
}

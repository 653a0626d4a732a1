package com.eg.core.widget;

/** Do not modify this file. It is generated from the Android resources in the project. */
public final class R {

  private R() {}
}

package com.zennetra.union.sdk.plugin.crash.bugly;

public final class R {

    private R() {
    }
}

package com.zennetra.tracker;

public final class R {

    private R() {
    }
}

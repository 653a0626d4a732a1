package com.zennetra.union.sdk.plugin.channel.joyo;

public final class R {

    private R() {
    }
}

/*
 * Reports whether the device is rooted, as EGMetadata judges it.
 */
package com.zennetra.union.sdk.internal.common;

import com.eg.core.EGMetadata;

public final class Rom {
    private Rom() {
    }

    public static boolean isRoot() {
        return EGMetadata.isRoot();
    }
}

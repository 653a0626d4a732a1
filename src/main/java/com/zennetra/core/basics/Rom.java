/*
 * Forwards the root check unchanged to EGMetadata.isRoot.
 */
package com.zennetra.core.basics;

import com.eg.core.EGMetadata;

public class Rom {

    public static boolean isRoot() {
        return EGMetadata.isRoot();
    }
}

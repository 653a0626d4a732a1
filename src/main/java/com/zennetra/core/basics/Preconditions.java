/*
 * Null checks: isNull only reports, while checkNotNull throws a NullPointerException without a
 * message or otherwise returns its argument unchanged.
 */
package com.zennetra.core.basics;

public class Preconditions {

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}

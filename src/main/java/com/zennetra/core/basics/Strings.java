/*
 * Treats null and a zero-length sequence alike as empty; whitespace counts as content.
 */
package com.zennetra.core.basics;

public class Strings {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}

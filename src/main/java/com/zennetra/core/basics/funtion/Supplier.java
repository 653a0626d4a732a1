/*
 * Produces a value on demand, with no argument.
 */
package com.zennetra.core.basics.funtion;

public interface Supplier<T> {
    T get();
}

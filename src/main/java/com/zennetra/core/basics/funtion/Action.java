/*
 * A callback that takes one value and returns nothing.
 */
package com.zennetra.core.basics.funtion;

public interface Action<T> {
    void accept(T t);
}

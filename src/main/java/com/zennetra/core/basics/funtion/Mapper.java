/*
 * Turns a value of type IN into one of type OUT.
 */
package com.zennetra.core.basics.funtion;

public interface Mapper<IN, OUT> {
    OUT apply(IN in);
}

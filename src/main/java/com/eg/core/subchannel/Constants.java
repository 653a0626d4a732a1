/*
 * Declares the CHANNEL_BLOCK_ID int constant, implicitly public, static and final.
 */
package com.eg.core.subchannel;

public interface Constants {
    int CHANNEL_BLOCK_ID = 0x71777777;
}

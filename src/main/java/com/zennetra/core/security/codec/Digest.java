/*
 * Subclasses name the algorithm; getDigest returns a new MessageDigest on each call, so calls
 * share no state, and it turns an unknown name into IllegalStateException.
 */
package com.zennetra.core.security.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Digest {

    public abstract byte[] digest(byte[] data);

    public abstract String algorithm();

    protected MessageDigest getDigest() {
        try {
            return MessageDigest.getInstance(algorithm());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Computes SHA-512 digests by handing the full byte array to the inherited getDigest() in a single
 * call.
 */
package com.zennetra.core.security.codec;

/**
 * SHA-512 摘要处理
 */
class Sha512 extends Digest {

    Sha512() {
    }

    @Override
    public byte[] digest(byte[] data) {
        return getDigest().digest(data);
    }

    @Override
    public String algorithm() {
        return "SHA-512";
    }
}

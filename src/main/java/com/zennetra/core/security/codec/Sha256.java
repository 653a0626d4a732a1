/*
 * Computes SHA-256 digests in one call through the inherited getDigest(), with algorithm()
 * returning the standard algorithm name.
 */
package com.zennetra.core.security.codec;

/**
 * SHA-256 摘要处理
 */
class Sha256 extends Digest {

    @Override
    public byte[] digest(byte[] data) {
        return getDigest().digest(data);
    }

    @Override
    public String algorithm() {
        return "SHA-256";
    }
}

/*
 * Computes MD5 digests by passing the whole input array to the inherited getDigest() object in one
 * call.
 */
package com.zennetra.core.security.codec;

/**
 * MD5 摘要处理
 */
class Md5 extends Digest {

    Md5() {
    }

    @Override
    public byte[] digest(byte[] data) {
        return getDigest().digest(data);
    }

    @Override
    public String algorithm() {
        return "MD5";
    }
}

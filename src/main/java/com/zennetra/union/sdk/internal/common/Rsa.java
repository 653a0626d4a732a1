/*
 * Performs RSA with PKCS#1 v1.5 padding in ECB mode on Base64 strings: encryptToBase64 takes a
 * Base64 X.509 public key and returns Base64 ciphertext, and decryptBase64 takes a Base64 PKCS#8
 * private key and returns the UTF-8 plaintext. Both static entry points set the mode on one
 * shared, lazily created instance and then call its encrypt or decrypt, which build a fresh Cipher
 * per call. Inputs above a threshold are processed in fixed-size chunks, each a separate doFinal,
 * with the outputs concatenated.
 */
package com.zennetra.union.sdk.internal.common;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class Rsa {

    private static final String RSA = "RSA";
    private static final String RSA_ECB_PKCS1 = "RSA/ECB/PKCS1Padding";
    /**
     * A 2048-bit key produces 256-byte ciphertext blocks, the decrypt chunk size below, and PKCS#1
     * padding lets such a key take at most 245 plaintext bytes, so 230 stays under that limit.
     */
    private static final int MAX_ENCRYPT_BLOCK = 230;
    private static final int MAX_DECRYPT_BLOCK = 256;

    /**
     * Transformation string used by encrypt and decrypt; it must be set through setMode before
     * either is called.
     */
    private String mMode;

    private Rsa() {
    }

    private static class Holder {
        private static final Rsa INSTANCE = new Rsa();
    }

    public static String encryptToBase64(String keyString, String plainText) throws Exception {
        byte[] keyBytes = Base64.decode(keyString, Base64.DEFAULT);
        // Plaintext bytes come from the platform default charset.
        byte[] plainBytes = plainText.getBytes();
        byte[] encryptedBytes = encryptByEcbPkcs1(keyBytes, plainBytes);
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
    }

    private static byte[] encryptByEcbPkcs1(byte[] publicKey, byte[] data) throws Exception {
        return Rsa.get().setMode(RSA_ECB_PKCS1).encrypt(publicKey, data);
    }

    public static String decryptBase64(String keyString, String cipherText) throws Exception {
        byte[] keyBytes = Base64.decode(keyString, Base64.DEFAULT);
        byte[] cipherBytes = Base64.decode(cipherText, Base64.DEFAULT);
        byte[] plainBytes = decryptByEcbPkcs1(keyBytes, cipherBytes);
        return utf8String(plainBytes);
    }

    private static byte[] decryptByEcbPkcs1(byte[] privateKey, byte[] data) throws Exception {
        return Rsa.get().setMode(RSA_ECB_PKCS1).decrypt(privateKey, data);
    }

    /**
     * Holder creates the instance lazily on first call, and class initialisation guarantees a
     * single instance.
     */
    public static Rsa get() {
        return Holder.INSTANCE;
    }

    private static PublicKey getPublicKey(byte[] keyBytes) throws Exception {
        keyBytes = (new X509EncodedKeySpec(keyBytes)).getEncoded();
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        return keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    private static PrivateKey getPrivateKey(byte[] keyBytes) throws Exception {
        keyBytes = (new PKCS8EncodedKeySpec(keyBytes)).getEncoded();
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
    }

    private static String utf8String(byte[] data) {
        // Null in gives null out.
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public String algorithm() {
        return RSA;
    }

    public Rsa setMode(String mode) {
        mMode = mode;
        return this;
    }

    public byte[] encrypt(byte[] publicKey, byte[] data) throws Exception {
        PublicKey key = getPublicKey(publicKey);
        Cipher cipher = Cipher.getInstance(mMode);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int inputLength = data.length;
        // Inputs shorter than 230 bytes go through one doFinal; longer ones are split. For
        // example, 500 bytes become chunks of 230, 230 and 40, each giving one ciphertext block.
        if (inputLength < MAX_ENCRYPT_BLOCK) {
            return cipher.doFinal(data);
        }
        return blocksEncrypt(cipher, data);
    }

    private byte[] blocksEncrypt(Cipher cipher, byte[] data) throws Exception {
        int inputLength = data.length;
        int offSet = 0;
        int blockSize;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (offSet < inputLength) {
            // Math.min trims the last chunk to what remains.
            blockSize = Math.min(inputLength - offSet, MAX_ENCRYPT_BLOCK);
            byte[] cache = cipher.doFinal(data, offSet, blockSize);
            out.write(cache);
            offSet += blockSize;
        }
        return out.toByteArray();
    }

    public byte[] decrypt(byte[] privateKey, byte[] data) throws Exception {
        PrivateKey key = getPrivateKey(privateKey);
        Cipher cipher = Cipher.getInstance(mMode);
        cipher.init(Cipher.DECRYPT_MODE, key);
        int inputLength = data.length;
        if (inputLength < MAX_ENCRYPT_BLOCK) {
            return cipher.doFinal(data);
        }
        return blockDecrypt(cipher, data);
    }

    private byte[] blockDecrypt(Cipher cipher, byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int inputLen = data.length;
        int offSet = 0, i = 0;
        int blockSize;
        byte[] cache;
        while (offSet < inputLen) {
            // Walks the ciphertext in 256-byte steps, each decrypted separately, e.g. 512 bytes
            // give chunks at offsets 0 and 256; the offset is recomputed from the chunk count i
            // rather than added to.
            blockSize = Math.min(inputLen - offSet, MAX_DECRYPT_BLOCK);
            cache = cipher.doFinal(data, offSet, blockSize);
            out.write(cache);
            i++;
            offSet = i * MAX_DECRYPT_BLOCK;
        }
        return out.toByteArray();
    }
}

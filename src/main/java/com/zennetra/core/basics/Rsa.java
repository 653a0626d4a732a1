/*
 * Encrypts and decrypts strings with RSA, taking Base64 keys and Base64 ciphertext. The static
 * helpers fetch one shared instance, set its cipher mode, then call encrypt or decrypt. Because
 * mMode lives on that singleton, setMode must run before encrypt or decrypt. Inputs at or above
 * the size thresholds are processed in fixed-size chunks whose outputs are concatenated.
 */
package com.zennetra.core.basics;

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
    private static final String RSA_ECB_PKCS1 = "RSA/ECB/PKCS1Padding";
    private static final String RSA = "RSA";

    private String mMode;
    private static final int MAX_ENCRYPT_BLOCK = 245;
    private static final int MAX_DECRYPT_BLOCK = 256;

    private Rsa() {
    }

    private static class Holder {
        private static final Rsa INSTANCE = new Rsa();
    }

    /**
     * The public key is Base64 of an X.509-encoded key. The plaintext bytes use the platform
     * default charset, and the Android DEFAULT flag adds line breaks to the output.
     */
    public static String encryptToBase64(String publicKeyBase64, String plaintext) throws Exception {
        byte[] publicKey = Base64.decode(publicKeyBase64,Base64.DEFAULT);
        byte[] data = plaintext.getBytes();
        byte[] encrypt = encryptByEcbPkcs1(publicKey,data);
        return Base64.encodeToString(encrypt,Base64.DEFAULT);
    }

    /**
     * The private key is Base64 of a PKCS#8-encoded key. The decrypted bytes are read as UTF-8.
     */
    public static String decryptBase64(String privateKeyBase64, String encryptionBase64) throws Exception {
        byte[] privateKey = Base64.decode(privateKeyBase64,Base64.DEFAULT);
        byte[] data = decryptByEcbPkcs1(privateKey, Base64.decode(encryptionBase64, Base64.DEFAULT));
        return utf8String(data);
    }

    private static byte[] encryptByEcbPkcs1(byte[] key, byte[] plaintext) throws Exception {
        // Sets the mode on the shared instance just before use, so the encrypt call reads the mode
        // set here.
        return get().setMode(RSA_ECB_PKCS1).encrypt(key, plaintext);
    }

    private static byte[] decryptByEcbPkcs1(byte[] key, byte[] encryptedData) throws Exception {
        return get().setMode(RSA_ECB_PKCS1).decrypt(key, encryptedData);
    }

    public static Rsa get() {
        return Holder.INSTANCE;
    }

    private static PublicKey getPublicKey(byte[] key) throws Exception {
        return KeyFactory.getInstance(RSA)
                .generatePublic(new X509EncodedKeySpec(key));
    }

    private static PrivateKey getPrivateKey(byte[] key) throws Exception {
        return KeyFactory.getInstance(RSA)
                .generatePrivate(new PKCS8EncodedKeySpec(key));
    }

    /**
     * Returns this, so a call to encrypt or decrypt can follow on the same chain.
     */
    public Rsa setMode(String mode) {
        mMode = mode;

        return this;
    }

    public String algorithm() {
        return RSA;
    }

    public byte[] encrypt(byte[] publicKey, byte[] plaintext) throws Exception {
        Cipher cipher = Cipher.getInstance(mMode);
        cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKey));
        // Inputs shorter than 245 bytes take a single doFinal. An input of exactly 245 bytes goes
        // to blocksEncrypt as one chunk.
        if (plaintext.length < MAX_ENCRYPT_BLOCK) {
            return cipher.doFinal(plaintext);
        }
        return blocksEncrypt(cipher, plaintext);
    }

    private byte[] blocksEncrypt(Cipher cipher, byte[] plaintext) throws Exception {
        int inputLength = plaintext.length;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int offset = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLength - offset > 0) {
            // Example: 600 plaintext bytes are encrypted as chunks of 245, 245 and 110 bytes, and
            // each chunk's ciphertext is appended in order.
            int length = Math.min(inputLength - offset, MAX_ENCRYPT_BLOCK);
            cache = cipher.doFinal(plaintext, offset, length);
            baos.write(cache);
            i++;
            // The offset is recomputed from the chunk count rather than advanced by length; both
            // give the same value here.
            offset = i * MAX_ENCRYPT_BLOCK;
        }
        return baos.toByteArray();
    }

    public byte[] decrypt(byte[] privateKey, byte[] encryptedData) throws Exception {
        Cipher cipher = Cipher.getInstance(mMode);
        cipher.init(Cipher.DECRYPT_MODE, getPrivateKey(privateKey));
        // The single-call path is chosen by the 245 threshold, while blockDecrypt splits its input
        // by 256.
        if (encryptedData.length < MAX_ENCRYPT_BLOCK) {
            return cipher.doFinal(encryptedData);
        }
        return blockDecrypt(cipher, encryptedData);
    }

    private byte[] blockDecrypt(Cipher cipher, byte[] encryptedData) throws Exception {
        int i = 0;
        byte[] cache;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int inputLength = encryptedData.length;
        int offset = 0;
        // 对数据分段解密
        while (inputLength - offset > 0) {
            // Example: 512 ciphertext bytes become two 256-byte chunks. The plaintext of each
            // chunk is appended in order.
            int length = Math.min(inputLength - offset, MAX_DECRYPT_BLOCK);
            cache = cipher.doFinal(encryptedData, offset, length);
            baos.write(cache);
            i++;
            offset = i * MAX_DECRYPT_BLOCK;
        }
        return baos.toByteArray();
    }

    private static String utf8String(byte[] data) {
        // A null input gives null instead of throwing.
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }
}

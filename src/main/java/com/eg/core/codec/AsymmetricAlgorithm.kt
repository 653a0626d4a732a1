/*
 * Gives an Algorithm public-key encryption, decryption and key-pair generation, using its
 * algorithm name for key factories and the generator and its transformation for the cipher. The
 * String overloads decode Base64 text and keys, then call the ByteArray overloads. Those rebuild
 * the key, initialise a fresh Cipher, and either finish in one doFinal or split the input into
 * chunks. Chunk sizes are fixed constants matching a 2048-bit key.
 */
package com.eg.core.codec

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

interface AsymmetricAlgorithm : Algorithm {

    /**
     * Ciphertext and key are both Base64, and the recovered bytes are read back as UTF-8 text.
     */
    fun decrypt(base64EncryptedText: String, base64PrivateKey: String): String {
        val bytePrivateKey = Base64.decode(base64PrivateKey, Base64.DEFAULT)
        val decryptedByteArray =
            decrypt(Base64.decode(base64EncryptedText, Base64.DEFAULT), bytePrivateKey)
        return String(decryptedByteArray)
    }

    fun decrypt(decodedBase64EncryptedByteArray: ByteArray, decodedBase64PrivateKeyByteArray: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(algorithm().transformation)
        val privateKey = getPrivateKey(decodedBase64PrivateKeyByteArray)
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        if (decodedBase64EncryptedByteArray.size < MAX_ENCRYPT_BLOCK) {
            return cipher.doFinal(decodedBase64EncryptedByteArray)
        }
        return blockDecrypt(cipher, decodedBase64EncryptedByteArray)
    }

    /**
     * Plaintext is encoded as UTF-8, and Base64.DEFAULT wraps long output with line breaks.
     */
    fun encrypt(plainText: String, base64PublicKey: String): String {
        val plainTextByteArray = plainText.toByteArray()
        val bytePublicKey = Base64.decode(base64PublicKey, Base64.DEFAULT)
        return Base64.encodeToString(encrypt(plainTextByteArray, bytePublicKey), Base64.DEFAULT)
    }

    fun encrypt(plainTextByteArray: ByteArray, decodedPublicKeyByteArray: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(algorithm().transformation)
        val publicKey = getPublicKey(decodedPublicKeyByteArray)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        // Inputs of 245 bytes or more go through blocksEncrypt, where exactly 245 bytes still make
        // a single chunk.
        if (plainTextByteArray.size < MAX_ENCRYPT_BLOCK) {
            return cipher.doFinal(plainTextByteArray)
        }
        return blocksEncrypt(cipher, plainTextByteArray)
    }

    /**
     * Keys are generated with SecureRandom, and the default size is the 2048 bits the block
     * constants assume.
     */
    fun generateKeyPair(keySize: Int = DEFAULT_KEY_SIZE): KeyPair {
        val keyPairGenerator = KeyPairGenerator.getInstance(algorithm().algorithm)
        keyPairGenerator.initialize(keySize, SecureRandom())
        return keyPairGenerator.generateKeyPair()
    }

    /**
     * Decrypts 256-byte slices, one per RSA block, and concatenates the results; 768 bytes give
     * offsets 0, 256 and 512.
     */
    private fun blockDecrypt(
        cipher: Cipher,
        encrypt: ByteArray
    ): ByteArray {
        val out = ByteArrayOutputStream()
        val inputLen = encrypt.size
        var offSet = 0
        while (inputLen - offSet > 0) {
            val blockLen = if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                MAX_DECRYPT_BLOCK
            } else {
                inputLen - offSet
            }
            out.write(cipher.doFinal(encrypt, offSet, blockLen))
            offSet += blockLen
        }
        return out.toByteArray()
    }

    /**
     * Encrypts 245-byte chunks, each with its own doFinal, and appends the outputs. For example,
     * 500 bytes make chunks of 245, 245 and 10, which give 768 bytes with a 2048-bit key.
     */
    private fun blocksEncrypt(
        cipher: Cipher,
        plainText: ByteArray
    ): ByteArray {
        val inputLen = plainText.size
        val out = ByteArrayOutputStream()
        var offSet = 0
        var i = 0
        while (inputLen - offSet > 0) {
            val cache: ByteArray = if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cipher.doFinal(plainText, offSet, MAX_ENCRYPT_BLOCK)
            } else {
                cipher.doFinal(plainText, offSet, inputLen - offSet)
            }
            out.write(cache, 0, cache.size)
            // The next offset is the chunk count times 245.
            i++
            offSet = i * MAX_ENCRYPT_BLOCK
        }
        return out.toByteArray()
    }

    /**
     * Expects the X.509 DER encoding that PublicKey.getEncoded returns.
     */
    private fun getPublicKey(publicKey: ByteArray): PublicKey {
        val x509PublicKey = X509EncodedKeySpec(publicKey)
        val keyFactory = KeyFactory.getInstance(algorithm().algorithm)
        return keyFactory.generatePublic(x509PublicKey)
    }

    /**
     * Expects the PKCS#8 DER encoding that PrivateKey.getEncoded returns.
     */
    private fun getPrivateKey(privateKey: ByteArray): PrivateKey {
        val pkcs8EncodedKeySpec = PKCS8EncodedKeySpec(privateKey)
        val keyFactory = KeyFactory.getInstance(algorithm().algorithm)
        return keyFactory.generatePrivate(pkcs8EncodedKeySpec)
    }

    companion object {
        /**
         * 245 is the 256-byte modulus minus the 11 bytes PKCS#1 v1.5 padding needs.
         */
        const val MAX_ENCRYPT_BLOCK = 245
        const val MAX_DECRYPT_BLOCK = 256
        private const val DEFAULT_KEY_SIZE = 2048
    }
}

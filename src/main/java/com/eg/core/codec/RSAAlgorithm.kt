/*
 * Binds the shared RSA methods to RSA/ECB/PKCS1Padding through AlgorithmName.
 */
package com.eg.core.codec

class RSAAlgorithm : AsymmetricAlgorithm {

    override fun algorithm(): AlgorithmName {
        return AlgorithmName.RSA
    }
}

/*
 * Binds the shared digest methods to SHA-256 through AlgorithmName.
 */
package com.eg.core.codec

class SHA256Algorithm : DigestAlgorithm {

    override fun algorithm(): AlgorithmName {
        return AlgorithmName.SHA256
    }
}

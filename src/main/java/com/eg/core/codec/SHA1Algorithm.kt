/*
 * Binds the shared digest methods to SHA-1 through AlgorithmName.
 */
package com.eg.core.codec

class SHA1Algorithm : DigestAlgorithm {

    override fun algorithm(): AlgorithmName {
        return AlgorithmName.SHA1
    }
}

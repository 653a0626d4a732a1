/*
 * Binds the shared digest methods to MD5 through AlgorithmName.
 */
package com.eg.core.codec

class MD5Algorithm : DigestAlgorithm {

    override fun algorithm(): AlgorithmName {
        return AlgorithmName.MD5
    }
}

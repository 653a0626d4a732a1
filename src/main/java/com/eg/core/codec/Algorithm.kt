package com.eg.core.codec

/**
 * 算法 接口类
 *
 */
interface Algorithm {

    /**
     * The returned name supplies both the JCA algorithm name and the Cipher transformation that
     * the default methods use.
     */
    fun algorithm(): AlgorithmName

}

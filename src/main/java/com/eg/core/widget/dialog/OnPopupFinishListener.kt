/*
 * Being a fun interface, this callback can be passed as a lambda from Kotlin or Java.
 */
package com.eg.core.widget.dialog

/**
 * 弹窗队列全部展示完毕的回调
 */
fun interface OnPopupFinishListener {
    fun onFinish()
}

@file:JvmName("LoadingViewKt")

package com.eg.core.widget

// ========== 便捷方法 ==========

fun showLoading() = Loading.show()
/**
 * Same as Loading.dismiss(). The helper above shows the view with all defaults.
 */
fun dismissLoading() = Loading.dismiss()

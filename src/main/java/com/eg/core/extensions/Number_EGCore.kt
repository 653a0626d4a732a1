package com.eg.core.extensions

import android.content.res.Resources
import android.util.Base64
import android.util.TypedValue
import android.view.View

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.eg.core.internal.EGCore

import java.security.SecureRandom

private val secureRandom = SecureRandom()

fun Long.performHapticFeedback() {
  EGCore.appContext.vibrate(this)
}

/**
 * 生成安全随机数
 *
 * @return String
 */
fun Int.generateNonce(): String {
  // Lengths below 16 or above 500 fall back to 32.
  val length = when {
    this < 16 -> 32
    this > 500 -> 32
    else -> this
  }
  // Base64 turns 3 bytes into 4 characters, e.g. length 32 gives 24 bytes and 32 characters. A
  // length not divisible by 4 can produce fewer characters than asked.
  val byteLength = length * 3 / 4
  val buffer = ByteArray(byteLength)
  secureRandom.nextBytes(buffer)
  // NO_WRAP keeps the encoder from adding line breaks, which would end up in the nonce.
  val encoded = Base64.encodeToString(buffer, Base64.NO_PADDING or Base64.URL_SAFE or Base64.NO_WRAP)
  return if (encoded.length >= length) encoded.substring(0, length) else encoded
}

/**
 * 生成6位随机数，类似验证码
 *
 * @return Int
 */
fun random6Int(): Int {
  // nextInt's bound is exclusive, so results run from 100000 to 999998.
  return 100000 + secureRandom.nextInt(999999 - 100000)
}

/**************** Text form ID *****************/

fun @receiver:StringRes Int.openBrowser() {
  toText().openBrowser()
}

/**
 * Text form ID
 */
fun @receiver:StringRes Int.toText(): String {
  return try {
    EGCore.appContext.resources?.getString(this).orEmpty()
  } catch (ignore: Exception) {
    ""
  }
}

/**
 * Color form ID
 */
fun @receiver:ColorRes Int.toColor(): Int {
  return ContextCompat.getColor(EGCore.appContext, this)
}

/**
 * String ID to Text(Same with Int.toText())
 */
fun @receiver:StringRes Int.idToString(): String {
  return toText()
}

/**************** Number <-> dimension(dp or px)   *****************/

/**
 * dp -> dp(Float), and truncate to int
 */
fun Int.getDp(): Int {
  return getDpF().toInt()
}

/**
 * dp -> px
 */
fun Int.getPx(): Int {
  return px()
}

/**
 * dp -> dp(Float)
 */
fun Int.getDpF(): Float {
  return dpF()
}

/**
 * Dp(Int) -> Dp(Float)
 */
fun Int.dpF(): Float {
  return TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      this.toFloat(),
      Resources.getSystem().displayMetrics
  )
}

/**
 * Dp(Int) -> Dp(Int)
 */
fun Int.dp(): Int {
  // Truncates; 10 dp at density 2.75 is 27.5, giving 27.
  return dpF().toInt()
}

/**
 * Dp(Int) -> Px(Int)
 */
fun Int.px(): Int {
  val dpScale: Float = Resources.getSystem().displayMetrics.density
  // Adding 0.5 rounds to nearest for non-negative values; 10 dp at density 2.75 gives 28, not 27.
  return (this * dpScale + 0.5f).toInt()
}

/**
 * Taps arriving within repeatDelay ms of a handled click are dropped because the view is not
 * clickable then.
 */
fun <T : View> T.onClick(repeatDelay: Long = 500, click: (View) -> Unit) {
  setOnClickListener(object : View.OnClickListener {
    override fun onClick(view: View) {
      // 防重复点击
      isClickable = false
      // 点击事件
      click(view)
      // 延迟一段时间
      postDelayed(object : Runnable {
        override fun run() {
          // 恢复可点击
          isClickable = true
        }
      }, repeatDelay)
    }
  })
}

/**
 * Dp(Float) -> Dp(Int)
 */
fun Float.getDp(): Int {
  return getDpF().toInt()
}

/**
 * Dp(Float) -> Dp(Float)
 */
fun Float.getDpF(): Float {
  return TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      this,
      Resources.getSystem().displayMetrics
  )
}

/**
 * Dp(Float) -> Px(Int)
 */
fun Float.getPx(): Int {
  val dpScale: Float = Resources.getSystem().displayMetrics.density
  return (this * dpScale + 0.5f).toInt()
}

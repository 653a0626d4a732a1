/*
 * Extension functions on Context that start activities with FLAG_ACTIVITY_NEW_TASK, read app
 * version and assets through EGMetadata, vibrate the device and look up resources by name. The
 * vibration helper picks the vibrator API by SDK level. findText and findTextArray resolve a name
 * to an id through findStringId or findArrayId, which both call findIdentifier. They then read the
 * resource, and any failure is logged and returned as "" or an empty array.
 */
package com.eg.core.extensions

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings

import androidx.annotation.RequiresPermission

import com.eg.core.EGMetadata
import com.eg.core.log.EGLogger
import com.eg.core.log.logD
import com.eg.core.log.logE

fun Context.openSettings() {
  Intent(Settings.ACTION_SETTINGS).apply {
    // Without this flag, starting an activity from a non-Activity context, such as the application
    // context, fails.
    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(this)
  }
}

fun Context.appVersionCode() = EGMetadata.appVersionCode(this)

fun Context.appVersionName() = EGMetadata.appVersionName(this)

fun Context.readAssets(filePath: String): String? {
  try {
    return EGMetadata.readAssets(this, filePath)
  } catch (e: Throwable) {
    EGLogger.e(e, "Context.readAssets($filePath) error")
    return null
  }
}

fun Context.startAction(action: String) {
  logD("action = $action")
  Intent(action).apply {
    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // Checking resolveActivity first avoids ActivityNotFoundException when no app handles the
    // action; the call then only logs.
    if (resolveActivity(packageManager) != null) startActivity(this)
    else logE("No activity found by the action:$action")
  }
}

fun Context.startNewTask(activity: Class<*>, bundle: Bundle? = null) {
  Intent(this, activity).apply {
    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // A null bundle adds no extras.
    bundle?.let { putExtras(it) }
    startActivity(this)
  }
}

/**
 * 震动
 *
 * @param duration  振动的时间（毫秒）
 * @param amplitude 振动的强度；在 amplitude 非 DEFAULT_AMPLITUDE 的情况下，[1-255] 表示 Vibrator载入的波形强度，值越大代表强度越大；
 */
@RequiresPermission(Manifest.permission.VIBRATE)
fun Context.vibrate(duration: Long, amplitude: Int = VibrationEffect.DEFAULT_AMPLITUDE) {
  val vibrator = findVibrator()
  // VibrationEffect exists from API 26. The older branch uses the duration-only call, so amplitude
  // is ignored there.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    val vibrationEffect = VibrationEffect.createOneShot(duration, amplitude)
    // A null vibrator, meaning the device has none, makes the call a no-op.
    vibrator?.vibrate(vibrationEffect)
  } else {
    vibrator?.vibrate(duration)
  }
}

@RequiresPermission(Manifest.permission.VIBRATE)
fun Context.findVibrator(): Vibrator? {
  val vibrator: Vibrator
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    // From API 31 the vibrator is taken from VibratorManager's default vibrator.
    vibrator = (getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
  } else {
    vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
  }
  // Returning null for a device without vibration hardware lets callers skip it with safe calls.
  return if (vibrator.hasVibrator()) vibrator else null
}

/**
 * @return 剪切板管理器；
 */
fun Context.findClipboardManager(): ClipboardManager {
  return getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
}

/**
 * @param name 字符串名称
 * @return 相应的字符串
 * 如果没有找到，则返回""
 **/
fun Context.findText(name: String): String {
  try {
    // An unknown name gives id 0, which makes getString throw; the catch below then returns "".
    val id = findStringId(name)
    return resources.getString(id)
  } catch (e: Throwable) {
    EGLogger.e(e, "Context.findText($name) error")
    return ""
  }
}

/**
 * @param name 字符串名称
 * @return 相应的字符串数组
 * 如果没有找到，则返回[]
 **/
fun Context.findTextArray(name: String): Array<String> {
  try {
    val id = findArrayId(name)
    return resources.getStringArray(id)
  } catch (e: Throwable) {
    EGLogger.e(e, "Context.findTextArray($name) error")
    return arrayOf()
  }
}

/**
 * Layout ID
 *
 * @param name String
 * @return Int
 */
fun Context.findLayoutId(name: String): Int {
  return findIdentifier(name = name, type = "layout")
}

/**
 * String ID
 *
 * @param name String
 * @return Int
 */
fun Context.findStringId(name: String): Int {
  return findIdentifier(name = name, type = "string")
}

/**
 * Array ID
 *
 * @param name String
 * @return Int
 */
fun Context.findArrayId(name: String): Int {
  return findIdentifier(name = name, type = "array")
}

/**
 * int id
 *
 * @param name String
 * @param type String
 * @return Int
 */
fun Context.findIdentifier(name: String, type: String): Int {
  // Searches only this app's package and returns 0 when nothing matches, so callers must treat 0
  // as not found.
  return resources.getIdentifier(name, type, packageName)
}

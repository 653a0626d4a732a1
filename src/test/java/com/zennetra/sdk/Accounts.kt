/*
 * Shared steps for the account SDK tests: they start the game until its init finishes, find a
 * visible view by resource id name in the top dialog or activity, and drive the phone-and-code
 * login. Each Device step returns the device, so a test can chain its steps in order.
 */
package com.zennetra.sdk

import android.view.View
import com.zennetra.core.basics.android.ResourceHelper
import host.Device
import standin.AccountEndpoints
import testutil.scriptCalls
import testutil.startGame
import testutil.waitUntil

/**
 * The test server is given these identity numbers through addUser, and the tests rely on this one
 * counting as an adult.
 */
const val ADULT_ID = "110101199003071233"
/**
 * This number is the one the server treats as a minor's, which triggers the play-time limit.
 */
const val MINOR_ID = "110101201205014560"

/** The game started and the account SDK initialized: the script got sdkInitEnd. */
fun startInitializedGame(): Device {
    val device = startGame()
    // Login before sdkInitEnd fails without opening any screen, so every login test waits for it
    // first.
    waitUntil { scriptCalls("sdkInitEnd").isNotEmpty() }
    return device
}

/** The shown view of the top screen or dialog with this id name. */
fun Device.shown(idName: String): View? =
    listOfNotNull(dialog()?.window?.decorView, top()?.window?.decorView)
        .firstNotNullOfOrNull { root -> root.findViewById<View>(ResourceHelper.getViewId(idName))?.takeIf { it.isShown } }

/** The script's login, on the login screen with [phone] and the agreement ticked, up to the code screen. */
fun Device.openCodeScreen(phone: String): Device {
    // The agreement box has to be ticked, or the login button only shows a toast.
    js("leitingLogin").type("joyo_et_phone_num", phone).tap("joyo_cb_agreement").tap("joyo_btn_login_or_register")
    // The code field shows only after the server has accepted the number and sent a code.
    waitUntil { shown("joyo_et_verify_code") != null }
    return this
}

/** Logs in from the login screen with the code the server texts to [phone]. */
fun Device.loginByCode(phone: String): Device = openCodeScreen(phone).type("joyo_et_verify_code", AccountEndpoints.lastSmsCode(phone))

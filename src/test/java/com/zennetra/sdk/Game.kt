package com.zennetra.sdk

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.zennetra.core.basics.android.ResourceHelper
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.AccountEndpoints
import testutil.waitUntil

const val ADULT_ID = "110101199003071233"
const val MINOR_ID = "110101201205014560"

/** The game's side of JoyoSdk in tests: its activity and the results the SDK answered it. */
class Game {
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val results = mutableListOf<Triple<Int, Int, String>>()

    init {
        JoyoSdk.get().registerCallback { request, result, message -> results += Triple(request, result, message) }
    }

    fun init() = JoyoSdk.get().init(activity, JSONObject().put("appId", "10086").put("channel", "1"))

    /** The SDK screen that the last call asked Android to open, started as Android would. */
    fun openedScreen(): JoyoSdkActivity =
        Robolectric.buildActivity(JoyoSdkActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()

    /** Logs in from the login screen with the code the server texts to [phone]. */
    fun loginByCode(phone: String): JoyoSdkActivity {
        JoyoSdk.get().login(activity)
        val screen = openedScreen()
        screen.type("joyo_et_phone_num", phone)
        (screen.view("joyo_cb_agreement") as CheckBox).isChecked = true
        screen.tap("joyo_btn_login_or_register")
        waitUntil { screen.view("joyo_et_verify_code") != null }
        screen.type("joyo_et_verify_code", AccountEndpoints.lastSmsCode(phone))
        return screen
    }

    fun loginResults() = results.filter { it.first == 2 }

    /** The last answer's request and result codes. */
    fun lastResult() = results.last().let { it.first to it.second }
}

fun Activity.view(idName: String): View? = findViewById(ResourceHelper.getViewId(idName))

fun Activity.type(idName: String, text: String) = (view(idName) as TextView).setText(text)

fun Activity.tap(idName: String) = view(idName)!!.performClick()

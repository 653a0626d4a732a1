/*
 * Gives the Robolectric tests their shared steps. They launch the game with the privacy agreement
 * already stored, wait with the main looper running until an answer appears, read the script
 * answers the engine was sent, find shown text in views and dialogs, and catch process exits. A
 * typical test starts the game, sends a bridge call, then waits until the answer shows up in
 * scriptCalls or in the server's reports.
 */
package testutil

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.shadows.ShadowLooper

/** Lets the main looper and background work run until [condition] holds, or fails after [timeoutMs]. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Idles the main looper on each round so work posted to it runs; without this, a condition
        // that waits on main-thread work would never hold.
        ShadowLooper.idleMainLooper()
        if (condition()) return
        // The condition is tested before the deadline, so one that already holds passes even with
        // timeout 0. After the deadline, check throws IllegalStateException.
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        // Sleeps 20 ms between rounds to let background threads move on.
        Thread.sleep(20)
    }
}

/** The first view under [root] that shows [text]. */
fun View.findText(text: String): TextView? {
    if (this is TextView && this.text.toString() == text) return this
    // Searches depth first with children in order, so the first match in that order is returned.
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findText(text)?.let { return it }
    return null
}

/**
 * window!! fails for a dialog that has no window.
 */
fun Dialog.findText(text: String): TextView? = window!!.decorView.findText(text)

/** The script calls the engine received for [name], their JSON data, oldest first. */
fun scriptCalls(name: String): List<String> =
    org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evaluated().mapNotNull {
        // Matches a script ending in window['CocosCaller']('name','data'). The name cannot contain
        // a quote, and the data match is greedy. The data is then unescaped: \' becomes ' first,
        // then \\ becomes \.
        Regex("""window\['CocosCaller']\('([^']*)','(.*)'\)$""").find(it)?.destructured
            ?.takeIf { (method, _) -> method == name }?.component2()?.replace("\\'", "'")?.replace("\\\\", "\\")
    }

/** The game started by a user who already agreed to the privacy terms: the launcher goes straight to AppActivity. */
fun startGame(): host.Device {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    // The flag must be stored before launch, because the launcher reads it when it starts.
    com.zennetra.union.sdk.internal.common.Preferences.putApply(app, com.zennetra.union.sdk.PrivacyActivity.KEY_AGREED, true)
    return host.Device().launch()
}

/** Runs [block] with process exits refused, and answers the exit it tried. */
fun forbidExit(block: () -> Unit): String? {
    @Suppress("DEPRECATION")
    System.setSecurityManager(object : SecurityManager() {
        // Allowing every permission means only exits are refused; every other check passes as if
        // no manager were set.
        override fun checkPermission(perm: java.security.Permission?) {}
        override fun checkExit(status: Int) = throw SecurityException("exit $status")
    })
    return try {
        block()
        null
    } catch (e: SecurityException) {
        // The answer is the message built in checkExit, for example exit 0 for System.exit(0). A
        // SecurityException that block throws for any other reason is answered the same way.
        e.message
    } finally {
        // The manager is removed even when block throws something else, so later code runs without
        // it.
        System.setSecurityManager(null)
    }
}

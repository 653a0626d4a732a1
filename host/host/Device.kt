package host

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import org.cocos2dx.javascript.AppActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The device's and the user's part under Robolectric: it starts the activities the app asks for,
 * keeps them stacked, lets the main looper and background work run, and does what a user or the
 * game's script does. Every new screen and toast is printed.
 */
class Device(private val print: Boolean = true) {
    private val app = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<ActivityController<out Activity>>()
    private var toastsSeen = 0
    private var lastScreen = ""

    /** The intents the app sent to other apps (a browser, the share sheet), oldest first. */
    val outside = mutableListOf<Intent>()

    /** Starts the manifest's launcher activity. */
    fun launch(): Device {
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        return settle()
    }

    /** The activity on top, if any. */
    fun top(): Activity? = stack.lastOrNull()?.get()

    /** The dialog on top, if one shows. */
    fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /** The game's script calling the SDK. */
    fun js(method: String, data: String = "") = act { AppActivity.callJavaMethod(method, data) }

    fun tap(target: String) = act {
        val view = requireNotNull(find(target)) { "nothing to tap: $target" }
        view.performClick()
    }

    fun type(idName: String, text: String) = act {
        (requireNotNull(find(idName)) { "no field $idName" } as EditText).setText(text)
    }

    /** The back key, to the dialog on top or else to the activity on top. */
    fun back() = act {
        val down = KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0)
        val up = KeyEvent.changeAction(down, KeyEvent.ACTION_UP)
        val dialog = dialog()
        if (dialog != null) {
            dialog.dispatchKeyEvent(down); dialog.dispatchKeyEvent(up)
        } else {
            top()?.dispatchKeyEvent(down); top()?.dispatchKeyEvent(up)
        }
    }

    /** The WebView on top finishes loading its page. */
    fun page() = act {
        val web = views(top()!!.window.decorView).filterIsInstance<WebView>().first()
        val url = shadowOf(web).lastLoadedUrl
        if (web.copyBackForwardList().currentItem?.url != url) shadowOf(web).pushEntryToHistory(url)
        shadowOf(web).webViewClient.onPageStarted(web, url, null)
        shadowOf(web).webViewClient.onPageFinished(web, url)
    }

    /** The top activity and dialog: their visible texts and id names. */
    fun screen(): String {
        val activity = top() ?: return "(no activity)"
        val parts = mutableListOf("activity ${activity.javaClass.simpleName}: ${describe(activity.window.decorView)}")
        dialog()?.let { parts += "dialog ${it.javaClass.simpleName}: ${describe(it.window!!.decorView)}" }
        return parts.joinToString("\n")
    }

    /** Lets the main looper and background work run for a while, following the app's screens. */
    fun settle(millis: Long = 300): Device {
        val end = System.currentTimeMillis() + millis
        do {
            ShadowLooper.idleMainLooper()
            followActivities()
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
        report()
        return this
    }

    private fun act(block: () -> Unit): Device {
        block()
        return settle()
    }

    private fun start(intent: Intent) {
        val name = requireNotNull(intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name) {
            "no activity for $intent"
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<Activity>
        stack.lastOrNull()?.pause()
        stack += Robolectric.buildActivity(type, intent).setup()
        stack.dropLast(1).lastOrNull()?.let { if (!it.get().isFinishing) it.stop() }
    }

    private fun followActivities() {
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: break
            if (next.component == null && app.packageManager.resolveActivity(next, 0) == null) {
                say("[device] ${next.action} ${next.data ?: ""} ${next.extras?.keySet() ?: ""}")
                outside += next
                continue
            }
            start(next)
        }
        for (controller in stack.toList().reversed()) {
            if (controller.get().isFinishing) {
                val wasTop = controller === stack.last()
                controller.pause().stop().destroy()
                stack -= controller
                if (wasTop) stack.lastOrNull()?.let { if (!it.get().isFinishing) it.restart().resume() }
            }
        }
    }

    private fun report() {
        val toasts = shadowOf(app).shownToasts.size
        if (toasts > toastsSeen) {
            say("[toast] " + (ShadowToast.getLatestToast().view?.let { describe(it, false) } ?: ShadowToast.getTextOfLatestToast()))
        }
        toastsSeen = toasts
        val now = screen()
        if (now != lastScreen) say("[screen] $now")
        lastScreen = now
    }

    private fun find(target: String): View? {
        val roots = listOfNotNull(dialog()?.window?.decorView, top()?.window?.decorView)
        val id = app.resources.getIdentifier(target, "id", app.packageName)
        for (root in roots) {
            views(root).firstOrNull { it.isShown && ((id != 0 && it.id == id) || (it is TextView && it.text.toString() == target)) }
                ?.let { return it }
        }
        return null
    }

    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    private fun describe(root: View, shownOnly: Boolean = true): String = views(root).filter { !shownOnly || it.isShown }.mapNotNull { view ->
        val name = if (view.id ushr 24 == 0x7f) runCatching { app.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }
        when {
            name != null && text != null -> "$name=\"$text\""
            name != null -> name
            text != null -> "\"$text\""
            else -> null
        }
    }.joinToString(", ")

    private fun say(line: String) {
        if (print) println(line)
    }
}

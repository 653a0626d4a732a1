/*
 * Drives an app inside a Robolectric test as a phone and its user would. Activities the app starts
 * are built and pushed onto stack. settle advances the main looper's clock in step with real time;
 * followActivities then picks up newly started intents and pops finishing activities, and report
 * prints toasts and screen changes. Every user action goes through act, so each one ends with a
 * settle. dialog, popup and find look only at windows over the top activity, which keeps taps and
 * the back key on what is visible.
 */
package host

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import org.cocos2dx.javascript.AppActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The device's and the user's part under Robolectric: it starts the activities the app asks for,
 * keeps them stacked, lets the main looper and background work run, and does what a user or the
 * game's script does. Every new screen and toast is printed.
 */
class Device(private val print: Boolean = true) {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Activity controllers with the bottom one first, so the last entry is the top activity. start
     * adds entries, and followActivities removes them once their activity is finishing.
     */
    private val stack = mutableListOf<ActivityController<out Activity>>()
    /**
     * Number of shown toasts that report has already seen, so only a toast shown since the
     * previous settle is printed.
     */
    private var toastsSeen = 0
    /**
     * The screen text last printed; report prints the screen again only when the text differs from
     * this.
     */
    private var lastScreen = ""

    /** The intents the app sent to other apps (a browser, the share sheet), oldest first. */
    val outside = mutableListOf<Intent>()

    init {
        // A browser, as a phone has: another package's activity that opens http and https pages.
        val browser = ComponentName("host.browser", "host.browser.Browser")
        // Registering the component lets resolveActivity find it for http and https views. Its
        // package differs from the app's, so followActivities records such intents in outside
        // instead of starting anything.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    /** Starts the manifest's launcher activity. */
    fun launch(): Device {
        // The !! fails at once when the manifest declares no launcher activity.
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        return settle()
    }

    /** The activity on top, if any. */
    fun top(): Activity? = stack.lastOrNull()?.get()

    /** The dialog on top: the last one shown that still shows over its activity (see [shows]). */
    fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && shows(it.context) }

    /** The popup window on top (a drop-down list), if one shows over its activity (see [shows]). */
    fun popup(): View? = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing && shows(it.contentView.context) }?.contentView?.rootView

    /** A window of this context can be seen: its activity is the top one, neither finishing nor destroyed. */
    private fun shows(context: Context): Boolean {
        var base = context
        // Unwraps ContextWrapper layers until an Activity or a non-wrapper context is reached,
        // since a dialog's context may wrap its activity.
        while (base !is Activity && base is ContextWrapper) base = base.baseContext
        // A context with no activity beneath it counts as shown, so windows of the application
        // context are never filtered out here.
        return (base as? Activity)?.let { it === top() && !it.isFinishing && !it.isDestroyed } ?: true
    }

    /** The game's script calling the SDK. */
    fun js(method: String, data: String = "") = act { AppActivity.callJavaMethod(method, data) }

    /**
     * Taps a view, by id name or text, with `#n` for the n-th of several (first is 1). In a list or
     * grid row, a view without a click listener passes the tap to the row, as a finger would.
     */
    fun tap(target: String) = act {
        val view = requireNotNull(find(target)) { "nothing to tap: $target" }
        check(view.isEnabled) { "$target is disabled" }
        // Lists the view and then its ancestors up to the root; for a TextView in a ListView row
        // this gives text, row, list, and then the list's own parents.
        val path = generateSequence(view) { it.parent as? View }.toList()
        // The nearest AdapterView above the tapped view, or null when the view is not inside one.
        val list = path.firstOrNull { it is AdapterView<*> } as AdapterView<*>?
        val clicked = path.takeWhile { it !== list }.firstOrNull { it.hasOnClickListeners() }
        // Only listeners on views below the list count. With no list at all, the first ancestor
        // with a listener takes the click, and the tapped view gets performClick when none has a
        // listener.
        if (list == null || clicked != null) {
            (clicked ?: view).performClick()
        } else {
            // The path element just below the list is the row the list holds; for the path text,
            // row, list, indexOf(list) is 2, so the row is path[1].
            val row = path[path.indexOf(list) - 1]
            val position = list.getPositionForView(row)
            // The list's OnItemClickListener receives the row, its position and the adapter's id
            // for that position, as a real tap on the row would give.
            list.performItemClick(row, position, list.getItemIdAtPosition(position))
        }
    }

    /**
     * setText replaces the whole text. A matching view that is not an EditText throws
     * ClassCastException.
     */
    fun type(idName: String, text: String) = act {
        (requireNotNull(find(idName)) { "no field $idName" } as EditText).setText(text)
    }

    /** The back key, to the popup or dialog on top or else to the activity on top. */
    fun back() = act {
        // Both events use one timestamp, and changeAction copies the down event with ACTION_UP, so
        // the pair reads as one key press.
        val down = KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0)
        val up = KeyEvent.changeAction(down, KeyEvent.ACTION_UP)
        val popup = popup()
        val dialog = dialog()
        // The target is chosen in the same order find uses: the popup, then the dialog, then the
        // top activity.
        if (popup != null) {
            popup.dispatchKeyEvent(down); popup.dispatchKeyEvent(up)
        } else if (dialog != null) {
            dialog.dispatchKeyEvent(down); dialog.dispatchKeyEvent(up)
        } else {
            top()?.dispatchKeyEvent(down); top()?.dispatchKeyEvent(up)
        }
    }

    /** The WebView on top finishes loading its page. */
    fun page() = act {
        // top()!! throws when no activity is left, and first() throws when the top activity holds
        // no WebView.
        val web = views(top()!!.window.decorView).filterIsInstance<WebView>().first()
        val url = shadowOf(web).lastLoadedUrl
        // The URL is added to the history only when it is not already the current entry, so
        // calling page twice for one load adds a single entry.
        if (web.copyBackForwardList().currentItem?.url != url) shadowOf(web).pushEntryToHistory(url)
        // The page's client gets onPageStarted and then onPageFinished, the order a real load
        // reports, with a null favicon.
        shadowOf(web).webViewClient.onPageStarted(web, url, null)
        shadowOf(web).webViewClient.onPageFinished(web, url)
    }

    /** The top activity, dialog and popup: their visible texts and id names. */
    fun screen(): String {
        // With no activity left, the text is fixed, so report prints it only once.
        val activity = top() ?: return "(no activity)"
        val parts = mutableListOf("activity ${activity.javaClass.simpleName}: ${describe(activity.window.decorView)}")
        dialog()?.let { parts += "dialog ${it.javaClass.simpleName}: ${describe(it.window!!.decorView)}" }
        popup()?.let { parts += "popup: ${describe(it)}" }
        return parts.joinToString("\n")
    }

    /**
     * Lets the main looper and background work run for a while, following the app's screens; the
     * looper's clock moves on by the time waited, so work posted for later runs as on a phone.
     */
    fun settle(millis: Long = 300): Device {
        // Each round idles the looper by the real time since the previous round, so the looper's
        // clock follows the wall clock. For example, millis 300 with 10 ms sleeps gives about 30
        // rounds that together move it about 300 ms. With millis 0, the do-while still runs once.
        var last = System.currentTimeMillis()
        val end = last + millis
        do {
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
            last = now
            // Activities started or finished by the work just run are handled in the same round,
            // so work they post runs in later rounds.
            followActivities()
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
        // The screen is reported once, after the wait, so screens passed through during the wait
        // are never printed.
        report()
        return this
    }

    /**
     * Every action returns only after a full settle, so callers can chain actions and see each
     * one's effect.
     */
    private fun act(block: () -> Unit): Device {
        block()
        return settle()
    }

    private fun start(intent: Intent) {
        // An explicit component's class name is used as given; otherwise the package manager
        // resolves the intent, and when neither yields a name, requireNotNull throws.
        val name = requireNotNull(intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name) {
            "no activity for $intent"
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<Activity>
        // Follows Android's order: the old top pauses, the new activity runs through setup from
        // create to resume, and then the old one stops unless it is already finishing.
        stack.lastOrNull()?.pause()
        stack += Robolectric.buildActivity(type, intent).setup()
        // dropLast(1).lastOrNull() is the activity just below the new one; a finishing one is left
        // for followActivities to stop and destroy.
        stack.dropLast(1).lastOrNull()?.let { if (!it.get().isFinishing) it.stop() }
    }

    private fun followActivities() {
        while (true) {
            // Drains every intent the app has started since the last call, oldest first, until
            // none is left.
            val next = shadowOf(app).nextStartedActivity ?: break
            // An intent that no activity or another package's activity answers is for another app.
            if ((next.component?.packageName ?: app.packageManager.resolveActivity(next, 0)?.activityInfo?.packageName) != app.packageName) {
                say("[device] ${describe(next)}")
                // Intents for other apps start nothing here; they are only recorded so the caller
                // can inspect them.
                outside += next
                continue
            }
            start(next)
        }
        // Walks a copy from top to bottom, so removing entries from stack inside the loop is
        // allowed, and a finishing top is handled before the entries under it.
        for (controller in stack.toList().reversed()) {
            if (controller.get().isFinishing) {
                // Only a finishing top brings the activity below back; a finishing activity lower
                // down is removed without restarting anything.
                val wasTop = controller === stack.last()
                controller.pause()
                stack -= controller
                // As on Android, the activity below comes back before the finishing one stops.
                if (wasTop) stack.lastOrNull()?.let { if (!it.get().isFinishing) it.restart().resume() }
                controller.stop().destroy()
            }
        }
    }

    private fun report() {
        // Counts are compared rather than toasts, so when two toasts show within one settle, only
        // the latest is printed.
        val toasts = shadowOf(app).shownToasts.size
        if (toasts > toastsSeen) {
            // A toast with its own view is described with shownOnly false, which keeps views that
            // isShown would reject; otherwise its text is printed.
            say("[toast] " + (ShadowToast.getLatestToast().view?.let { describe(it, false) } ?: ShadowToast.getTextOfLatestToast()))
        }
        toastsSeen = toasts
        val now = screen()
        if (now != lastScreen) say("[screen] $now")
        lastScreen = now
    }

    /** A view the user can reach: in the popup or dialog on top while one shows, else in the top activity. */
    private fun find(target: String): View? {
        // The search root follows the window order: the popup's root, else the dialog's decor
        // view, else the top activity's. The result is null when there is no activity.
        val root = popup() ?: (dialog()?.window ?: top()?.window)?.decorView ?: return null
        // Splits a trailing #n off the target: "ok#2" gives name "ok" and index 2, and "ok" gives
        // index 1. "a#b" has no digits after the # and is looked up whole.
        val (name, index) = Regex("(.*)#(\\d+)").matchEntire(target)?.destructured?.let { (n, i) -> n to i.toInt() } ?: (target to 1)
        // getIdentifier returns 0 for an unknown name, and then only the text match can succeed.
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        // views walks depth first from the root, so #n counts in layout order; an index past the
        // last match gives null.
        return views(root).filter { it.isShown && ((id != 0 && it.id == id) || (it is TextView && it.text.toString() == name)) }
            .getOrNull(index - 1)
    }

    /** An intent's action, data and extras (an intent inside, as the share sheet's, in braces). */
    private fun describe(intent: Intent): String {
        // With no extras, Bundle.EMPTY gives an empty key set, so only the action and data are
        // printed.
        val extras = intent.extras ?: Bundle.EMPTY
        // A nested Intent extra is described recursively inside braces, so a chooser prints its
        // action followed by the wrapped intent's description after the extra's key.
        return (listOfNotNull(intent.action, intent.data) + extras.keySet().map { key ->
            @Suppress("DEPRECATION") val value = extras.get(key)
            "$key=" + if (value is Intent) "{${describe(value)}}" else value
        }).joinToString(" ")
    }

    /**
     * Preorder walk: the root first, then each child's subtree in child order.
     */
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

/*
 * Entry point plus the two JUnit classes it can run. main starts StandInServer, runs one class
 * through JUnitCore, prints every failure's trace, stops the server, and exits with 0 only when
 * the run succeeded. Session reads commands line by line and hands each to a Device;
 * TrackerExample makes a fixed series of calls on Tracker.
 */
package host

import com.zennetra.tracker.TrackParameter
import com.zennetra.tracker.Tracker
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import standin.StandInServer
import kotlin.system.exitProcess

/**
 * The program's start: the stand-in server, then the app under Robolectric from its launcher
 * activity, driven by lines read from standard input (see the README). With the argument `tracker`
 * it runs the tracker library's example instead.
 */
object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        val server = StandInServer.start(18765)
        // Any first argument other than tracker, or no argument at all, runs Session.
        val result = JUnitCore.runClasses(if (args.firstOrNull() == "tracker") TrackerExample::class.java else Session::class.java)
        result.failures.forEach { println(it.trace) }
        server.stop()
        // exitProcess ends the JVM even when non-daemon threads are still running.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(AppRunner::class)
class Session {
    @Test
    fun run() {
        val device = Device().launch()
        while (true) {
            print("> ")
            // End of input, where readLine returns null, ends the session as quit does.
            val line = readLine()?.trim() ?: break
            // The first word is the command and the rest of the line its argument. "type name Ann
            // Lee" gives type and "name Ann Lee", and type splits once more into the id name and
            // the text "Ann Lee", so the text may contain spaces.
            val (command, rest) = line.split(Regex("\\s+"), limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            // An exception from one command is printed and the loop goes on, so a failed command
            // does not end the session.
            try {
                when (command) {
                    "js" -> rest.split(Regex("\\s+"), limit = 2).let { device.js(it[0], it.getOrElse(1) { "" }) }
                    "tap" -> device.tap(rest)
                    "type" -> rest.split(Regex("\\s+"), limit = 2).let { device.type(it[0], it.getOrElse(1) { "" }) }
                    "back" -> device.back()
                    "page" -> device.page()
                    "screen" -> println(device.screen())
                    "quit" -> break
                    "" -> device.settle()
                    else -> println("commands: js <method> [data], tap <id-name|text>, type <id-name> <text>, back, page, screen, quit")
                }
            } catch (e: Exception) {
                println("[error] $e")
            }
        }
    }
}

/** The tracker library's example: init with the app's Application, then an order, a purchase and an event. */
@RunWith(AppRunner::class)
class TrackerExample {
    @Test
    fun run() {
        val tracker = Tracker.get()
        println("[example] init, trackOrder, trackPurchase, trackEvent(register)")
        // The Robolectric application is passed to init together with an app id and a channel,
        // before any track call is made.
        tracker.init(RuntimeEnvironment.getApplication(),
            mapOf(TrackParameter.TRACK_APP_ID to "100001", TrackParameter.TRACK_APP_CHANNEL to "example"))
        tracker.trackOrder("order-1", "600")
        tracker.trackPurchase(mapOf(TrackParameter.TRANSACTION_ID to "order-2", TrackParameter.PAYMENT_TYPE to "wechat",
            TrackParameter.CURRENCY_TYPE to "CNY", TrackParameter.CURRENCY_AMOUNT to "30"))
        tracker.trackEvent(TrackParameter.EVENT_REGISTER, mapOf(TrackParameter.ACCOUNT_ID to "10000001"))
    }
}

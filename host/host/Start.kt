package host

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import standin.StandInServer
import kotlin.system.exitProcess

/**
 * The program's start: the stand-in server, then the app under Robolectric from its launcher
 * activity, driven by lines read from standard input (see the README).
 */
object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        val server = StandInServer.start(18765)
        val result = JUnitCore.runClasses(Session::class.java)
        result.failures.forEach { println(it.trace) }
        server.stop()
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
            val line = readLine()?.trim() ?: break
            val (command, rest) = line.split(Regex("\\s+"), limit = 2).let { it[0] to it.getOrElse(1) { "" } }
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

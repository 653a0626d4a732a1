/*
 * Covers both log outputs. The logcat tree writes formatted messages under the EGLogger tag,
 * captured here through ShadowLog. installFile adds a file output whose error entries land in a
 * named subdirectory.
 */
package com.eg.core.log

import host.AppRunner
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLog

@RunWith(AppRunner::class)
class EGLoggerTest {
    @Test
    fun loggerWritesThroughTheTreeEGCorePlants() {
        EGLogger.i("level %d reached", 3)
        assertTrue(ShadowLog.getLogsForTag("EGLogger").any { it.msg == "level 3 reached" })
    }

    @Test
    fun installFileWritesEntriesToItsDirectory() {
        val root = Files.createTempDirectory("eglog").toFile()
        EGLogger.installFile("EGLogger", root, "logs", "game")
        EGLogger.e("disk is full")
        // Files are matched by prefix (given name, ERROR level, underscore) because the rest of
        // the file name is not fixed by the test.
        val files = File(root, "logs").listFiles()!!.filter { it.name.startsWith("game_ERROR_") }
        assertTrue(files.any { it.readText().contains("disk is full") })
    }
}

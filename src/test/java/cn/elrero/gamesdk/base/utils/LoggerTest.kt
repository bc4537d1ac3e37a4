/*
 * Checks that Logger.initZap records log lines to a file under filesDir/zap, one line per call in
 * the form "LEVEL/tag: message". A debug call without a tag is written under "elrero_game".
 * initZap also deletes record files last modified more than three days ago.
 */
package cn.elrero.gamesdk.base.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LoggerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dir = File(app.filesDir, "zap")

    @Test
    fun recordsInfoAndDebugLinesToTheDayFile() {
        Logger.initZap(app)
        Logger.i("shop", "opened")
        Logger.d("hidden from logcat")
        // A fresh app directory holds exactly one record file after the first log lines.
        val record = dir.listFiles()!!.single().readText()
        assertTrue(record, record.contains("INFO/shop: opened"))
        assertTrue(record, record.contains("DEBUG/elrero_game: hidden from logcat"))
    }

    @Test
    fun dropsRecordsOlderThanThreeDays() {
        dir.mkdirs()
        val day = 86_400_000L
        // Four days old is past the three-day limit; two days old is within it.
        val old = File(dir, "old.log").apply { writeText("x"); setLastModified(System.currentTimeMillis() - 4 * day) }
        val recent = File(dir, "recent.log").apply { writeText("x"); setLastModified(System.currentTimeMillis() - 2 * day) }
        Logger.initZap(app)
        assertFalse(old.exists())
        assertTrue(recent.exists())
    }
}

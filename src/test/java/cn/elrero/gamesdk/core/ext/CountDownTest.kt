/*
 * Drives countDown on Robolectric's paused main looper to check which tick values it reports, at
 * what times, and when the finish callback runs.
 */
package cn.elrero.gamesdk.core.ext

import android.os.Looper.getMainLooper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CountDownTest {

    @Test
    fun ticksEachSecondThenFinishes() {
        val seen = mutableListOf<Any>()
        countDown(3, { seen += it }, { seen += "done" })
        // idle runs only what is due now, so the first tick, 3, fires at once. idleFor then
        // advances fake time: 2 follows after one second, then 1 and the finish after two more.
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf<Any>(3), seen)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf<Any>(3, 2), seen)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf(3, 2, 1, "done"), seen)
    }
}

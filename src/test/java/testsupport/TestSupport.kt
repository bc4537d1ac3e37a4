package testsupport

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import sdkserver.SdkServerStub

/**
 * Shared by the tests: the SDK's server stand-in on the port the settings name, and a wait that
 * runs the main looper until an answer from a background thread has arrived.
 */
object TestSupport {
    const val PORT = 38917

    fun server(): SdkServerStub = SdkServerStub.startOnce(PORT)

    fun waitFor(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}

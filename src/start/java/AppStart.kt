import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import JSBridge.JSBridge_2
import java.io.File
import layaair.game.browser.ExportJavaFunction
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import sdkserver.SdkServerStub
import yxActivity.YxMainActivity

/**
 * The program's start: Android (here Robolectric) launches YxMainActivity with the SDK's server
 * stand-in running; this plays the LayaAir engine's part only (the game's JS calls initSDK), prints
 * what JS got back and writes a PNG of the screen. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        SdkServerStub.startOnce(38917)
        val activity = Robolectric.buildActivity(YxMainActivity::class.java).setup().get()
        JSBridge_2.initSDK()
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        println("JS got back: " + ExportJavaFunction.calls.ifEmpty { "nothing yet: the SDK waits for the privacy agreement on the screen" })

        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        // The dialogs shown (the splash, then the privacy agreement), each centred over the activity.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach {
            val view = it.window!!.decorView
            canvas.save()
            canvas.translate((decor.width - view.width) / 2f, (decor.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        val file = File("target/start-screen.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to $file")
    }
}

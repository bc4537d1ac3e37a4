package cn.elrero.gamesdk.core.ext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object ScreenshotUtils {

    /**
     * Draws the laid-out view into a new bitmap of its size.
     */
    fun captureView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}

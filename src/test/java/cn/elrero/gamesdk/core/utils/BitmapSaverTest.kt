/*
 * Checks that a view captured by ScreenshotUtils.captureView and passed to BitmapSaver.saveBitmap
 * becomes one PNG row in MediaStore external images. It also checks that the stored picture has
 * the view's size. NATIVE graphics mode makes Robolectric draw real pixels, so the saved stream
 * decodes to an actual bitmap.
 */
package cn.elrero.gamesdk.core.utils

import android.app.Activity
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore.Images.Media
import android.widget.TextView
import cn.elrero.gamesdk.core.ext.ScreenshotUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BitmapSaverTest {

    @Test
    fun screenshotIsSavedAsPngInPictures() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(TextView(activity).apply { text = "qs_account" })
        // Idling lets layout run so the decor view has a size before it is captured.
        shadowOf(activity.mainLooper).idle()
        val view = activity.window.decorView
        val resolver = shadowOf(activity.contentResolver)

        BitmapSaver.saveBitmap(activity, ScreenshotUtils.captureView(view))

        val insert = resolver.insertStatements.single()
        assertEquals(Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("image/png", insert.contentValues.getAsString(Media.MIME_TYPE))
        // The single inserted row is read back under id 1.
        val saved = activity.contentResolver.openInputStream(Uri.parse("${Media.EXTERNAL_CONTENT_URI}/1"))!!.use { BitmapFactory.decodeStream(it) }
        assertEquals(view.width to view.height, saved.width to saved.height)
    }
}

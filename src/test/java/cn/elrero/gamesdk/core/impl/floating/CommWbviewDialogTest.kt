/*
 * Checks CommWbviewDialog, built from JSON whose data field is the URL to load. Its percentL and
 * percentP objects give width and height as screen fractions for landscape and portrait. The
 * orientation comes from the shared SdkBackgroundInfo flag, so show() sets it before each build.
 * Page codes arrive through the jimiJS interface; the close view and the back key are covered too.
 */
package cn.elrero.gamesdk.core.impl.floating

import android.app.Activity
import android.webkit.WebView
import cn.elrero.gamesdk.base.entity.SdkBackgroundInfo
import cn.elrero.gamesdk.core.network.SdkJsImpl
import com.yyxx.qs.yx.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CommWbviewDialogTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val url = "http://localhost:38917/notice"

    private fun show(landscape: Boolean = false): CommWbviewDialog {
        SdkBackgroundInfo.getInstance().isLandscape = landscape
        // Key 0 is the width fraction and 1 the height: 0.5 by 0.8 of the screen in landscape, 0.9
        // by 0.4 in portrait.
        val json = """{"data":"$url","percentL":{"0":0.5,"1":0.8},"percentP":{"0":0.9,"1":0.4}}"""
        return CommWbviewDialog(activity, json, R.style.qs_core_dialog_theme).apply { show() }
    }

    private fun CommWbviewDialog.web() = findViewById<WebView>(R.id.qs_core_webview)!!

    private fun CommWbviewDialog.page(code: Int) {
        (shadowOf(web()).getJavascriptInterface("jimiJS") as SdkJsImpl).callback(code, "")
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun loadsTheDataUrlSizedByOrientation() {
        val metrics = activity.resources.displayMetrics
        for ((landscape, w, h) in listOf(Triple(true, 0.5, 0.8), Triple(false, 0.9, 0.4))) {
            val dialog = show(landscape)
            assertEquals(url, shadowOf(dialog.web()).lastLoadedUrl)
            // The product is truncated by toInt; with a 1080-pixel-wide screen in portrait, 0.9
            // gives exactly 972.
            assertEquals((metrics.widthPixels * w).toInt(), dialog.window!!.attributes.width)
            assertEquals((metrics.heightPixels * h).toInt(), dialog.window!!.attributes.height)
        }
    }

    @Test
    fun pageCodesAndCloseButton() {
        val dialog = show()
        // Code 1001 reloads the page and leaves the dialog open.
        dialog.page(1001)
        assertEquals(1, shadowOf(dialog.web()).reloadInvocations)
        // 1000 and 1009 each dismiss the dialog; a fresh dialog per code means each is checked on
        // an open one.
        for (code in listOf(1000, 1009)) {
            val d = show()
            d.page(code)
            assertFalse(d.isShowing)
        }
        dialog.findViewById<android.view.View>(R.id.tv_colse_view)!!.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun backGoesBackInHistoryFirst() {
        val dialog = show()
        shadowOf(dialog.web()).setCanGoBack(true)
        // Back first goes back in page history and keeps the dialog open; only with no history
        // left does it dismiss.
        dialog.onBackPressed()
        assertEquals(1, shadowOf(dialog.web()).goBackInvocations)
        assertTrue(dialog.isShowing)
        shadowOf(dialog.web()).setCanGoBack(false)
        dialog.onBackPressed()
        assertFalse(dialog.isShowing)
    }
}

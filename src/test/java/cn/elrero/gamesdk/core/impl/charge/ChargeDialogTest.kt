package cn.elrero.gamesdk.core.impl.charge

import android.app.Activity
import android.app.Dialog
import android.webkit.WebView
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ChargeDialogTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val url = "http://localhost:38917/charge?order_id=1"
    private val results = mutableListOf<Pair<Int, String>>()

    private fun show(): Dialog {
        ChargeManager.instance.showCharge(activity, url, "http://localhost/loading.gif") { c, m -> results += c to m }
        // The dialog is taken as the latest one Robolectric recorded as shown.
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.web() = findViewById<WebView>(R.id.qs_core_webview)!!

    private fun Dialog.page(code: Int, message: String) {
        (shadowOf(web()).getJavascriptInterface("jimiJS") as SdkJsImpl).callback(code, message)
        // Idling lets any work the callback posted to the main looper run before the assertions.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun loadsChargeUrlAndReportsThePageResults() {
        val dialog = show()
        assertEquals(url, shadowOf(dialog.web()).lastLoadedUrl)
        // 1005 with message 1 or 0 reports that number with a fixed completion text. 1006 reports
        // code 2 with the page's message, but with an empty message it reports nothing, so four
        // calls yield three results.
        dialog.page(1005, "1")
        dialog.page(1005, "0")
        dialog.page(1006, "")
        dialog.page(1006, "余额不足")
        assertEquals(listOf(1 to "支付流程完成", 0 to "支付流程完成", 2 to "余额不足"), results)
    }

    @Test
    fun pageCloseAndCloseButtonDismiss_secondShowReplacesFirst() {
        val first = show()
        // Code 1000 from the page closes the dialog.
        first.page(1000, "")
        assertFalse(first.isShowing)
        val second = show()
        val third = show()
        // Showing again while a dialog is open dismisses the earlier one and destroys its WebView.
        assertFalse(second.isShowing)
        assertTrue(shadowOf(second.web()).wasDestroyCalled())
        third.findViewById<android.view.View>(R.id.qs_core_iv_close)!!.performClick()
        assertFalse(third.isShowing)
    }

    @Test
    fun weChatPayWithoutWeChatShowsInstallMessage() {
        val web = show().web()
        // The client returns false yet loads an install-prompt text into the page. No WeChat
        // package is installed under Robolectric.
        assertFalse(web.webViewClient.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepay_id=1"))
        assertEquals("请先安装微信", shadowOf(web).lastLoadData.data)
    }
}

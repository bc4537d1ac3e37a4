/*
 * Checks two dialogs under Robolectric on a plain activity. AgreementDialog renders the given HTML
 * fragment in its WebView. With no active network it loads an error text instead, and it shows a
 * back icon only once the page has history. BaseScaleLoadingDialog adds a text view only for a
 * non-empty description. The agreement tests read back what the WebView was given through its
 * Robolectric shadow.
 */
package cn.elrero.gamesdk.base.widget.dialog

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import cn.yyxx.support.ui.scaleprogress.ScaleLoadingView
import com.yyxx.qs.yx.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AgreementDialogTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * The dialog is shown before it is returned, so its layout exists when the tests call
     * findViewById.
     */
    private fun show() = AgreementDialog(activity, "<p>用户协议</p>").apply { show() }

    @Test
    fun showsAgreementAndButtonsForTheCaller() {
        val dialog = show()
        val web = dialog.findViewById<WebView>(R.id.qs_base_webview)!!
        // The fragment is expected wrapped in a body element inside a larger document, hence
        // contains rather than equality.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("<body><p>用户协议</p></body>"))
        val clicked = mutableListOf<String>()
        for (b in listOf(dialog.btnCancel, dialog.btnConfirm)) {
            // These listeners replace whatever the dialog set. The check only proves both buttons
            // are exposed, in order, with the texts cancel and agree.
            b.setOnClickListener { clicked += b.text.toString() }
            b.performClick()
        }
        assertEquals(listOf("取消", "同意"), clicked)
    }

    @Test
    fun offlineShowsTheErrorText() {
        // A null active network sends the dialog down its offline path, which loads plain text
        // through loadData rather than the agreement through loadDataWithBaseURL.
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val web = show().findViewById<WebView>(R.id.qs_base_webview)!!
        assertEquals("网络异常,请检查重试", shadowOf(web).lastLoadData.data)
    }

    @Test
    fun backIconOnlyWithHistory() {
        val dialog = show()
        val web = dialog.findViewById<WebView>(R.id.qs_base_webview)!!
        val back = dialog.findViewById<View>(R.id.qs_base_iv_back)!!
        // The client's onPageFinished is called by hand in place of a real load. Without history
        // the icon stays gone; with it, the same call makes the icon visible.
        web.webViewClient.onPageFinished(web, "")
        assertEquals(View.GONE, back.visibility)
        shadowOf(web).setCanGoBack(true)
        web.webViewClient.onPageFinished(web, "")
        assertEquals(View.VISIBLE, back.visibility)
        // A click on the back icon must reach WebView.goBack exactly once.
        back.performClick()
        assertEquals(1, shadowOf(web).goBackInvocations)
    }

    @Test
    fun scaleLoadingShowsTextOnlyWhenGiven() {
        for (desc in listOf("加载中", "")) {
            val dialog = BaseScaleLoadingDialog(activity, desc).apply { show() }
            // all() flattens everything under the content root, so views are counted at any depth.
            val views = all(dialog.findViewById(android.R.id.content)!!)
            assertEquals(1, views.count { it is ScaleLoadingView })
            assertEquals(if (desc.isEmpty()) emptyList() else listOf(desc), views.filterIsInstance<TextView>().map { it.text.toString() })
        }
    }

    /**
     * Returns the view itself, then each child's subtree depth-first; a group with two leaf
     * children gives three views.
     */
    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
}

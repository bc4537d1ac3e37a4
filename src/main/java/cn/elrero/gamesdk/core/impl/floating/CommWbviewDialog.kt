/*
 * Shows a web page in a dialog whose URL and window size both come from the json string given to
 * the constructor. onCreate sizes the window as fractions of the screen for the current
 * orientation, then calls initWebView. initWebView configures the WebView, exposes SdkJsImpl to
 * the page and loads the URL or an offline message. The page reports back through numeric codes
 * that close or reload the dialog on the main thread. dismiss also destroys the WebView, so a
 * closed dialog has no usable page.
 */
package cn.elrero.gamesdk.core.impl.floating

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.CookieSyncManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import cn.elrero.gamesdk.base.entity.SdkBackgroundInfo
import cn.elrero.gamesdk.core.impl.charge.DebouncedClickListener
import cn.elrero.gamesdk.core.network.SdkJsImpl
import cn.yyxx.support.DensityUtils
import cn.yyxx.support.ResUtils
import cn.yyxx.support.device.DeviceInfoUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class CommWbviewDialog(context: Context, private val json:String, themeResId: Int) : Dialog(context,themeResId){
    private lateinit var webView: WebView

    /**
     * Codes 1000 and 1009 close and 1001 reloads, other codes and the result string are ignored.
     * Each action is launched on Dispatchers.Main so view calls run on the UI thread whichever
     * thread invokes the callback.
     */
    private val callback: (Int, String) -> Unit = { code, result ->
        when (code) {
            1000 -> CoroutineScope(Dispatchers.Main).launch { dismiss() }
            1001 -> CoroutineScope(Dispatchers.Main).launch { webView.reload() }
            1009 -> CoroutineScope(Dispatchers.Main).launch { dismiss() }
        }
    }

    private fun initWebView(view: View) {
        // The inflated layout must contain qs_core_webview, and webView is assigned here before
        // any other method uses it.
        val wb = view.findViewById<WebView>(ResUtils.getResId(context, "qs_core_webview", "id"))
        webView = wb
        wb.isVerticalScrollBarEnabled = true
        wb.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // Page scripts reach SdkJsImpl's exposed methods through the global name jimiJS.
        wb.addJavascriptInterface(SdkJsImpl(callback), "jimiJS")
        wb.settings.javaScriptCanOpenWindowsAutomatically = true
        wb.settings.allowFileAccess = true
        wb.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        wb.settings.setSupportZoom(true)
        wb.settings.builtInZoomControls = false
        wb.settings.useWideViewPort = true
        wb.settings.setSupportMultipleWindows(false)
        wb.settings.domStorageEnabled = true
        wb.settings.javaScriptEnabled = true
        wb.settings.setGeolocationEnabled(true)
        // Pages are always fetched from the network rather than the HTTP cache.
        wb.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        wb.settings.databasePath = wb.context.getDir("databases", Context.MODE_PRIVATE).path
        wb.settings.setGeolocationDatabasePath(wb.context.getDir("geolocation", Context.MODE_PRIVATE).path)
        wb.settings.pluginState = WebSettings.PluginState.ON_DEMAND
        CookieSyncManager.createInstance(context)
        CookieSyncManager.getInstance().sync()
        val url = JSONObject(json).optString("data")
        // When offline the dialog shows a plain message instead of the URL, and only a reload from
        // the page or reopening tries again.
        if (DeviceInfoUtils.isNetworkConnected(context)) {
            webView.loadUrl(url)
        } else {
            webView.loadData("网络异常,请检查重试", "text/html; charset=UTF-8", null)
        }

        // With a client set, link navigations stay inside this WebView instead of going to an
        // external browser.
        wb.webViewClient = CommWebViewClient()
    }

    /**
     * Fractions of the screen size, where 1.0 keeps the full dimension.
     */
    private var widthPercent: Double = 1.0
    private var heightPercent: Double = 1.0

    /**
     * Needs onCreate to have run, since webView is lateinit and is only set in initWebView.
     */
    override fun dismiss() {
        super.dismiss()
        webView.destroy()
    }

    /**
     * Back walks the page history first and closes the dialog only when there is none.
     */
    override fun onBackPressed() {
        if(webView.canGoBack()){
            webView.goBack()
        }else {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Has to precede setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(ResUtils.getResId(context, "qs_core_comm_webview", "layout"), null)
        setContentView(view)
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Lets the content extend under the system bars, and on P or later into the display
            // cutout.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            // The json holds percentL for landscape and percentP for portrait, each with width
            // under "0" and height under "1". getJSONObject throws if the chosen object is absent,
            // while missing keys default to 1.0.
            var percentKey = "percentL"
            if (SdkBackgroundInfo.getInstance().isLandscape) {
                widthPercent = JSONObject(json).getJSONObject(percentKey)
                    .optDouble("0", 1.0)
            } else {
                percentKey = "percentP"
                widthPercent = JSONObject(json).getJSONObject(percentKey).optDouble("0", 1.0)
            }
            heightPercent = JSONObject(json).getJSONObject(percentKey).optDouble("1", 1.0)
            // Example: if getHeightAndWidth returns [1080, 2340] with fractions 0.9 and 0.6, the
            // width is 972 and the height 1404, truncated by toInt.
            attributes.width = ( DensityUtils.getHeightAndWidth(context)[0] * widthPercent).toInt()
            attributes.height = (DensityUtils.getHeightAndWidth(context)[1] * heightPercent).toInt()
            attributes.gravity = Gravity.CENTER
        }
        /**************** 初始化WebView ****************/
        initWebView(view)

        /**************** 初始化View ****************/
        val closeView = view.findViewById<ImageView>(ResUtils.getResId(context, "tv_colse_view", "id"))
        // The close icon, found by the layout id tv_colse_view, gets a DebouncedClickListener
        // built from the icon, a 1000 ms interval and this dialog.
        closeView.setOnClickListener(DebouncedClickListener(closeView, 1000L, this))
    }
}

// The pages are left to the WebView itself.
private class CommWebViewClient : WebViewClient()

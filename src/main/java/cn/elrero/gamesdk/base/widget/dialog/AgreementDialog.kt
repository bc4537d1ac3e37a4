/*
 * Shows agreement text as an HTML page in a WebView inside a centered dialog that cannot be
 * cancelled. The constructor wraps the given fragment in a full HTML document and builds the view
 * at once, so btnCancel and btnConfirm are ready for callers to attach listeners as soon as the
 * dialog exists. Pages opened from links can be walked back with the back icon, which is shown
 * only while the WebView has history.
 */
package cn.elrero.gamesdk.base.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.http.SslError
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView

import cn.yyxx.support.DensityUtils
import cn.yyxx.support.ResUtils
import cn.yyxx.support.device.DeviceInfoUtils

/**
 * 用户协议对话框
 */
class AgreementDialog(context: Context, content: String) : Dialog(context) {
    private lateinit var ivBack: ImageView
    lateinit var btnCancel: Button
    lateinit var btnConfirm: Button
    private lateinit var webView: WebView

    /**
     * requestWindowFeature has to run before initView sets the content view, because Android
     * rejects window features requested after content is added.
     */
    init {
        setCanceledOnTouchOutside(false)//不可点击外部区域关闭
        setCancelable(false)
        // 透明背景
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        initView(contentHtml(content))
    }

    /**
     *@param content html格式的访问内容
     */
    private fun contentHtml(content: String?): String {
        // The fragment goes unchanged inside body, after a head that declares UTF-8 and a fixed
        // viewport the user cannot zoom.
        val sb = StringBuilder()
        sb.append("<html><head>")
        sb.append("<meta http-equiv='content-type' content='text/html; charset=utf-8'>")
        sb.append("<meta charset='utf-8' content='1'>")
        sb.append("<meta name='viewport' content='initial-scale=1.0, maximum-scale=1.0, user-scalable=no'>")
                .append("</head><body>")
        sb.append(content).append("</body></html>")
        return sb.toString()
    }


    /**
     * 返回
     */
    internal fun goBack() {
        // Does nothing when there is no history, so extra clicks on the back icon have no effect.
        if (webView.canGoBack()) {
            webView.goBack()
        }
    }

    /**
     * 初始化webview
     */
    private fun initView(content: String) {
        val view: View =
            LayoutInflater.from(context).inflate(ResUtils.getResId(context, "qs_base_agreement_dialog", "layout"), null)
        setContentView(view)
        val params = window!!.attributes

        if (params != null) {
            params.gravity = Gravity.CENTER
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the width becomes two thirds of the first value from
                // DensityUtils.getHeightAndWidth; for example, 2340 gives 1560. Portrait keeps the
                // width from the layout.
                params.width = DensityUtils.getHeightAndWidth(context)[0] * 2 / 3
            }
        }
        ivBack = view.findViewById(ResUtils.getResId(context, "qs_base_iv_back", "id"))
        // 1秒内的重复点击只响应一次
        ivBack.setOnClickListener(object : View.OnClickListener {
            // Starts at 0, so the first click always passes. A click 600 ms after the last
            // accepted one is ignored; one 1000 ms or more later goes back.
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime >= 1000L) {
                    lastClickTime = currentTime
                    goBack()
                }
            }
        })

        btnCancel = view.findViewById(ResUtils.getResId(context, "qs_base_btn_cancel", "id"))
        btnConfirm = view.findViewById(ResUtils.getResId(context, "qs_base_btn_confirm", "id"))
        webView = view.findViewById(ResUtils.getResId(context, "qs_base_webview", "id"))
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        val webSetting: WebSettings = webView.settings
        webSetting.allowFileAccess = true
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSetting.setSupportZoom(true)
        webSetting.builtInZoomControls = false
        webSetting.useWideViewPort = true
        webSetting.setSupportMultipleWindows(false)
        webSetting.domStorageEnabled = true
        webSetting.javaScriptEnabled = true
        webSetting.setGeolocationEnabled(true)
        // Database and geolocation storage go in app-private directories from getDir, which
        // creates them if they are missing.
        webSetting.databasePath = context.getDir("databases", Context.MODE_PRIVATE).path
        webSetting.setGeolocationDatabasePath(context.getDir("geolocation", Context.MODE_PRIVATE).path)
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND)
        // LOAD_NO_CACHE makes every load skip any cached copy.
        webSetting.cacheMode = WebSettings.LOAD_NO_CACHE

        CookieManager.getInstance().flush()

        // Offline, the built HTML is not loaded at all, and the WebView shows only a fixed error
        // message.
        if (DeviceInfoUtils.isNetworkConnected(context)) {
            webView.loadDataWithBaseURL("", content, "text/html; charset=UTF-8", "UTF-8", "")
        } else {
            // 无网络时显示错误信息
            webView.loadData("网络异常,请检查重试", "text/html; charset=UTF-8", null)
        }
        // The load above is queued and runs later on the main thread, so this client is in place
        // when the first page finishes.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Rechecked after each page load, so the back icon appears after a link is
                // followed and hides again once only the first page is left.
                ivBack.visibility = if (view.canGoBack()) View.VISIBLE else View.GONE
            }

            override fun onReceivedSslError(
                    view: WebView,
                    handler: SslErrorHandler,
                    error: SslError
            ) {
                // 证书校验失败时取消加载
                handler.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // 通过hitTestResult来判断是js跳转还是超链接
                val hitTestResult: WebView.HitTestResult = view.hitTestResult
                // Every branch returns false, so the WebView always handles the URL itself,
                // including non-http schemes. Only with history and a known hit type is loadUrl also
                // called explicitly.
                return if (url.startsWith("http:") || url.startsWith("https:")) {
                    if (!view.canGoBack()) {
                        false
                    } else if (hitTestResult.type == WebView.HitTestResult.UNKNOWN_TYPE) {
                        false
                    } else {
                        view.loadUrl(url)
                        false
                    }
                } else {
                    false
                }
            }
        }
    }

}

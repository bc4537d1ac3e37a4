/*
 * Shows a centered, untitled dialog holding a WebView that loads the charge page, with an optional
 * GIF loading indicator until the first page finishes. The page talks back through a JavaScript
 * object named "jimiJS" backed by SdkJsImpl. jsCallback turns its codes into closing the dialog,
 * opening QQ or WeChat, or calling the caller's callback with a result code. WeChat pay and Alipay
 * links are intercepted in the WebViewClient and handed to external apps through
 * parseBrowsableIntent. All setup runs from the init block near the end of the class body, after
 * the fields and jsCallback have been assigned, and dismissing the dialog destroys its WebView.
 */
package cn.elrero.gamesdk.core.impl.charge

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.http.SslError
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView

import cn.elrero.gamesdk.base.utils.Logger
import cn.elrero.gamesdk.core.network.SdkJsImpl
import cn.yyxx.support.AppUtils
import cn.yyxx.support.ResUtils
import cn.yyxx.support.device.DeviceInfoUtils
import cn.yyxx.support.encryption.Md5Utils
import cn.yyxx.support.hawkeye.ToastUtils
import cn.yyxx.support.ui.GifView

import java.io.File
import java.net.URISyntaxException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 支付对话框
 */
internal class ChargeDialog(
    context: Context,
    private val url: String,
    private val loadingUrl: String,
    private val callback: (code: Int, message: String) -> Unit)
    : Dialog(context) {

    /**
     * Both views are set in bindViews; gifView stays null unless loadingUrl ends with ".gif".
     */
    private var webView: WebView? = null
    private var gifView: GifView? = null

    private fun initView(context: Context) {
        // Outside touches do not close the dialog, and isBackKeyDown keeps the back key from
        // closing it, so only the page or the close icon ends it.
        setCanceledOnTouchOutside(false)

        val window = this.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Window features must be requested before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val view = LayoutInflater.from(context).inflate(ResUtils.getResId(context,
            "qs_core_charge_dialog", "layout"), null)
        setContentView(view)

        window?.attributes?.also {
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.width = ViewGroup.LayoutParams.WRAP_CONTENT
            it.gravity = Gravity.CENTER
        }

        bindViews(view)

        // 设置返回键监听
        setOnKeyListener { di, i, event -> this.isBackKeyDown(di, i, event) }
    }

    private fun bindViews(view: View) {
        val container = view.findViewById<FrameLayout>(ResUtils.getResId(context,
            "qs_core_webview_container", "id"))

        this.webView = view.findViewById(ResUtils.getResId(context, "qs_core_webview", "id"))
        this.webView?.isVerticalScrollBarEnabled = true
        this.webView?.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY

        this.webView?.addJavascriptInterface(SdkJsImpl(jsCallback), "jimiJS")

        val closeView = view.findViewById<ImageView>(ResUtils.getResId(context,
            "qs_core_iv_close", "id"))
        closeView.setOnClickListener(DebouncedClickListener(closeView, 1000L, this))

        if (loadingUrl.endsWith(".gif")) {
            // The cached GIF is looked up by the MD5 of loadingUrl in the app's external "image"
            // files directory; when that file is absent, the bundled qs_core_loading_img drawable
            // is shown instead.
            val fileName = Md5Utils.encodeByMD5(loadingUrl)
            val path = "${context.getExternalFilesDir("image")!!.absolutePath}${File.separator}$fileName"
            val file = File(path)

            gifView = GifView(context)
            if (file.exists()) {
                gifView!!.setGifResource(file)
            } else {
                gifView!!.setGifResource(ResUtils.getResId(context,
                    "qs_core_loading_img", "drawable"))
            }
            container.addView(gifView)
        }

        this.webView?.let {
            it.settings.javaScriptCanOpenWindowsAutomatically = true
            it.settings.allowFileAccess = true
            it.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            it.settings.setSupportZoom(true)
            it.settings.builtInZoomControls = false
            it.settings.useWideViewPort = true
            it.settings.setSupportMultipleWindows(false)
            it.settings.domStorageEnabled = true
            it.settings.javaScriptEnabled = true
            it.settings.setGeolocationEnabled(true)
            it.settings.setDatabasePath(context.getDir("databases", Context.MODE_PRIVATE).path)
            it.settings.setGeolocationDatabasePath(context.getDir("geolocation", Context.MODE_PRIVATE).path)
            it.settings.pluginState = WebSettings.PluginState.ON_DEMAND
        }

        CookieSyncManager.createInstance(context)
        CookieSyncManager.getInstance().sync()

        // Without a network connection, the charge URL is never requested and a short notice is
        // shown in its place.
        if (DeviceInfoUtils.isNetworkConnected(context)) {
            this.webView?.loadUrl(url)
        } else {
            this.webView?.loadData("网络异常,请检查重试", "text/html; charset=UTF-8", null)
        }

        this.webView?.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                // The indicator is paused and hidden after whichever page finishes first, and it
                // stays hidden for any later pages.
                if (gifView != null) {
                    gifView!!.setPaused(true)
                    gifView!!.visibility = View.GONE
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Cancelling means a page with a certificate error is not loaded at all.
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning true stops the WebView from loading the URL itself. With WeChat
                // installed, the pay link is consumed even if startActivity throws; without it, a
                // notice replaces the page and false is returned.
                if(url.startsWith("weixin://wap/pay")) {
                    if(AppUtils.isPackageInstalled(context, "com.tencent.mm")) {
                        try {
                            view.context.startActivity(parseBrowsableIntent(url))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return true
                    } else {
                        this@ChargeDialog.webView?.loadData("请先安装微信", "text/html; charset=UTF-8", null)
                        return false
                    }
                } else if(url.startsWith("alipays://")) {
                    // Alipay links are always consumed; if no app can open them, the exception is
                    // only printed.
                    Logger.d("支付宝支付 $url")

                    try {
                        val intent = parseBrowsableIntent(url)
                        view.context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return true
                } else {
                    // Ordinary web URLs and any other scheme are left for the WebView to load.
                    return false
                }
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Each dismissal destroys this WebView, including the one ChargeManager triggers before
        // opening a new dialog, so a dismissed dialog has no usable page.
        webView?.destroy()
    }

    /**
     * 将网页中的链接解析为仅面向可浏览应用的隐式 Intent
     */
    private fun parseBrowsableIntent(url: String): Intent {
        // URI_INTENT_SCHEME lets an "intent:" link carry a component, selector and flags. The
        // following lines clear component and selector, add the BROWSABLE category and strip all
        // four URI grant flags, so the result can only reach activities that accept browsable
        // links.
        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
        return intent
    }

    /**
     * 打开QQ或链接
     * @param url
     */
    private fun openQqOrUrl(url: String) {
        if (!TextUtils.isEmpty(url) && "mqqwpa://" != url) {
            try {
                context.startActivity(parseBrowsableIntent(url))
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }

        } else {
            if (AppUtils.isPackageInstalled(context, "com.tencent.mobileqq")) {
                context.startActivity(context.packageManager.getLaunchIntentForPackage("com.tencent.mobileqq"))
            } else {
                ToastUtils.toastInfo(context, "请先安装QQ")
            }
        }
    }

    /**
     * 监听back键
     *
     * @param dialog 对话框
     * @param keycode 键值
     * @param event 事件
     * @return 首次按下返回键时返回true，拦截该事件
     */
    private fun isBackKeyDown(dialog: DialogInterface, keycode: Int, event: KeyEvent): Boolean {
        // One press delivers a down and an up event, both with repeat count zero, so both are
        // consumed and the back key never cancels the dialog.
        return keycode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0
    }

    /**
     * Codes map to actions: 1000 dismisses the dialog on the main dispatcher, since the bridge may
     * call this off the UI thread; 1002 treats the message as a QQ link; 1003 opens WeChat.
     * Unlisted codes are ignored.
     */
    private val jsCallback: (code: Int, message: String) -> Unit = { code, message ->
        when(code) {
            1000 -> CoroutineScope(Dispatchers.Main).launch {
               dismiss()
            }
            1002 -> openQqOrUrl(message)
            1003 -> openWeChat()
            // Payment end: a message of exactly "1" gives code 1, and anything else, including
            // empty, gives 0, always with the same fixed text.
            1005 -> {
                // 支付结束
                callback(if (!TextUtils.isEmpty(message) && message == "1")
                    1 else 0, "支付流程完成")
            }
            1006 -> {
                // The page's error text is forwarded with code 2; an empty message sends nothing.
                if (!TextUtils.isEmpty(message)) {
                    callback(2, message)
                }
            }
        }
    }

    /**
     * This block must stay below jsCallback, because property initializers run in declaration
     * order; placed earlier, bindViews would hand SdkJsImpl a jsCallback that is still null.
     */
    init {
        initView(context)
    }

    // 打开微信
    private fun openWeChat() {
        // Opens WeChat by its launch intent only, with no pay link attached; without WeChat
        // installed, a toast is shown.
        if (AppUtils.isPackageInstalled(context, "com.tencent.mm")) {
            context.startActivity(context.packageManager
                .getLaunchIntentForPackage("com.tencent.mm"))
        } else {
            ToastUtils.toastInfo(context, "请先安装微信")
        }
    }
}

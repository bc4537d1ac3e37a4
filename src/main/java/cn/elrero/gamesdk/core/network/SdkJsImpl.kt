package cn.elrero.gamesdk.core.network

import android.webkit.JavascriptInterface

/** The object web pages see as "jimiJS": hands the page's (code, message) to the callback. */
class SdkJsImpl(private val callback: (Int, String) -> Unit) {

    @JavascriptInterface
    fun callback(code: Int, message: String) = callback.invoke(code, message)
}

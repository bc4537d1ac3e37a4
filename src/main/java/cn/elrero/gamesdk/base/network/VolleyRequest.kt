/*
 * Sends one JSON POST per call on a new thread and turns the reply into a ResultInfo. A reply of
 * HTTP 200 is parsed as JSON, and its code, msg and data become the result. A non-200 status, a
 * thrown exception or malformed JSON each become a non-zero code instead.
 */
package cn.elrero.gamesdk.base.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import cn.elrero.gamesdk.base.entity.ResultInfo
import cn.elrero.gamesdk.base.internal.IRequestCallback
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Posts JSON off the main thread and answers the server's {code, msg, data} on the main thread.
 * Any failure (no connection, bad status, bad JSON) answers a non-zero code with the reason.
 */
object VolleyRequest {

    @JvmStatic
    fun post(context: Context, url: String, json: JSONObject, callback: IRequestCallback) {
        // A new thread is started for every request; nothing is pooled or queued.
        Thread {
            val result = try {
                val conn = URL(url).openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                // Connect and read time out after 10 seconds each, and a timeout ends in the catch
                // below.
                conn.connectTimeout = 10000
                conn.readTimeout = 10000
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                // toByteArray encodes UTF-8, matching the charset in the header.
                conn.outputStream.use { it.write(json.toString().toByteArray()) }
                // Any status but 200 fails, including other 2xx codes. A 404 gives code 404 with
                // msg "HTTP 404".
                if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                    ResultInfo(conn.responseCode, "HTTP ${conn.responseCode}")
                } else {
                    // getInt throws when the reply has no numeric code, and the catch turns that
                    // into -1.
                    val answer = JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
                    // An object, array or number in data is turned into a string, so
                    // {"data":{"a":1}} gives "{"a":1}". A missing data or JSON null gives "".
                    val data = answer.opt("data")
                    ResultInfo(answer.getInt("code"), answer.optString("msg"),
                        if (data == null || data == JSONObject.NULL) "" else data.toString())
                }
            } catch (e: Exception) {
                // The msg is the exception's toString, which names its class and message.
                ResultInfo(-1, e.toString())
            }
            // Posting to the main looper means every callback runs on the main thread, success or
            // failure.
            Handler(Looper.getMainLooper()).post { callback.onResponse(result) }
        }.start()
    }
}

/*
 * Runs SdkRequest and VolleyRequest calls against the local test server and checks each answer's
 * code, message and JSON data. Every request goes through call(), which asserts the callback runs
 * on the main thread. The server keeps state across tests, so phone numbers and accounts are made
 * unique with System.nanoTime. Its smsCode, markPaid and events let a test read or change what it
 * holds.
 */
package cn.elrero.gamesdk.core.network

import android.content.Context
import android.os.Looper
import cn.elrero.gamesdk.base.entity.QSChargeInfo
import cn.elrero.gamesdk.base.entity.ResultInfo
import cn.elrero.gamesdk.base.internal.IRequestCallback
import cn.elrero.gamesdk.base.network.VolleyRequest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.TestSupport

@RunWith(RobolectricTestRunner::class)
class SdkRequestTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val sdk = SdkRequest.getInstance()
    private val server = TestSupport.server()

    // Runs one request and waits for its answer, which must come on the main thread.
    private fun call(request: (IRequestCallback) -> Unit): ResultInfo {
        // The callback writes result on the main looper, which waitFor idles on this same test
        // thread, so the read after waiting sees it.
        var result: ResultInfo? = null
        request(object : IRequestCallback {
            override fun onResponse(resultInfo: ResultInfo) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper())
                result = resultInfo
            }
        })
        TestSupport.waitFor { result != null }
        return result!!
    }

    @Test
    fun phoneLoginWithSmsCode() {
        // For a non-negative nanoTime the suffix lies in 10000000..99999998, giving 11 digits. For
        // example, nanoTime 123456789 gives 10000000 + 33456790, so the phone is 13943456790.
        val phone = "139" + (10000000 + System.nanoTime() % 89999999)
        val sent = call { sdk.sendSmsCode(ctx, phone, "1", it) }
        assertEquals(0, sent.code)
        assertEquals("验证码已发送", sent.msg)

        // The x prefix makes the code certainly wrong; the real code still works on the next call.
        val wrong = call { sdk.mobileLogin(ctx, phone, "x" + server.smsCode(phone), "1", it) }
        assertNotEquals(0, wrong.code)
        assertEquals("验证码错误", wrong.msg)

        val login = call { sdk.mobileLogin(ctx, phone, server.smsCode(phone), "1", it) }
        assertEquals(0, login.code)
        val data = JSONObject(login.data)
        assertEquals(phone, data.getString("account"))
        // is_new is 1 because this number has not logged in before.
        assertEquals(1, data.getInt("is_new"))
        assertTrue(data.getString("openid").isNotEmpty())
    }

    @Test
    fun registerRefusesATakenAccount() {
        val account = "user" + System.nanoTime()
        val first = call { sdk.register(ctx, account, "secret1", it) }
        assertEquals(0, first.code)
        assertEquals(account, JSONObject(first.data).getString("account"))

        // Registering the same account twice must fail with a non-zero code and a non-empty
        // message.
        val again = call { sdk.register(ctx, account, "secret1", it) }
        assertNotEquals(0, again.code)
        assertTrue(again.msg.isNotEmpty())
    }

    @Test
    fun orderIsPaidOnlyAfterTheTestMarksIt() {
        val charge = QSChargeInfo().apply { cpOrderId = "cp1"; productName = "元宝"; amount = 600 }
        val created = JSONObject(call { sdk.createOrder(ctx, charge, it) }.data)
        val orderId = created.getString("order_id")
        assertEquals(600, created.getInt("amount"))
        // The charge URL points back at the local server.
        assertTrue(created.getString("charge_url").startsWith("http://localhost:38917/"))

        val unpaid = call { sdk.queryOrder(ctx, orderId, it) }
        // c_b_status is 1 before markPaid and 0 after it.
        assertEquals(1, JSONObject(unpaid.data).getInt("c_b_status"))
        server.markPaid(orderId)
        val paid = call { sdk.queryOrder(ctx, orderId, it) }
        assertEquals(0, JSONObject(paid.data).getInt("c_b_status"))

        // An order id the server never created gives a non-zero code.
        assertNotEquals(0, call { sdk.queryOrder(ctx, "no-such-order", it) }.code)
    }

    @Test
    fun eventCarriesTheSettingsAndDevice() {
        val result = call { sdk.reportEvent(ctx, "login", "ks", JSONObject().put("appId", "1001"), true, it) }
        assertEquals(0, result.code)
        // events() returns everything the server received as a JSON array; the last entry is this
        // event.
        val sent = JSONArray(server.events()).let { it.getJSONObject(it.length() - 1) }
        assertEquals("login", sent.getString("event"))
        // The appId passed in is sent as app_id, with a package version and a non-empty device id
        // added.
        assertEquals("1001", sent.getString("app_id"))
        assertEquals("1.0.0", sent.getString("package_version"))
        assertTrue(sent.getString("device_id").isNotEmpty())
    }

    @Test
    fun volleyRequestAnswersFailures() {
        // Nothing answers on port 1 here, yet the callback still gets a non-zero code and a
        // message.
        val none = call { VolleyRequest.post(ctx, "http://localhost:1/x", JSONObject(), it) }
        assertNotEquals(0, none.code)
        assertTrue(none.msg.isNotEmpty())
        val badStatus = call { VolleyRequest.post(ctx, "http://localhost:38917/no/route", JSONObject(), it) }
        // An unknown route passes the HTTP status, 404, through as the code.
        assertEquals(404, badStatus.code)
    }
}

/*
 * Drives the huawei channel through ChannelProxyInvoker by method name and argument types. order()
 * creates a server order and fills orderId and orderBean. charge() sends the order and waits for
 * the cashier activity started with request code 9999. result() returns that activity's intent
 * through onActivityResult, paid or not by IapClient.payForTest. Channel answers collect in
 * answers as code-message pairs.
 */
package cn.elrero.gamesdk.impl

import android.app.Activity
import android.content.Intent
import cn.elrero.gamesdk.base.entity.QSChargeInfo
import cn.elrero.gamesdk.base.entity.ResultInfo
import cn.elrero.gamesdk.base.impl.ChannelProxyInvoker
import cn.elrero.gamesdk.base.internal.IImplCallback
import cn.elrero.gamesdk.base.internal.IRequestCallback
import cn.elrero.gamesdk.core.network.SdkRequest
import com.huawei.hms.iap.IapClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.TestSupport.server
import testsupport.TestSupport.waitFor

/** The Huawei channel as the facade reaches it: through ChannelProxyInvoker. */
@RunWith(RobolectricTestRunner::class)
class ChannelSdkProxyTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val answers = mutableListOf<Pair<Int, String>>()

    /** An order the server created, filled in as the facade does; notifyPath spoils the notify url. */
    private fun order(notifyPath: String = ""): QSChargeInfo {
        server()
        val info = QSChargeInfo().apply { productId = "gold60"; amount = 600 }
        SdkRequest.getInstance().createOrder(activity, info, object : IRequestCallback {
            override fun onResponse(resultInfo: ResultInfo) {
                val data = JSONObject(resultInfo.data)
                info.orderId = data.getString("order_id")
                // notifyPath is appended to the server's notify_url; with /refused, the later
                // payment check is refused.
                info.orderBean = QSChargeInfo.OrderBean(info.orderId, data.getString("notify_url") + notifyPath)
            }
        })
        // orderBean stays null until the create answer arrives on the main looper.
        waitFor { info.orderBean != null }
        return info
    }

    /** Hands the charge on as the facade does; answers the cashier page started. */
    private fun charge(info: QSChargeInfo): Intent {
        ChannelProxyInvoker.obtainProxy("huawei")
        // invokeVoid finds the method by these parameter types, so they must match the channel's
        // declared signature.
        ChannelProxyInvoker.invokeVoid("charge",
            arrayOf(Activity::class.java, QSChargeInfo::class.java, IImplCallback::class.java),
            arrayOf(activity, info, object : IImplCallback {
                override fun onResult(code: Int, msg: String) { answers += code to msg }
            }))
        var cashier: Intent? = null
        // The cashier is started for a result with request code 9999, and its intent is kept for
        // result().
        waitFor { shadowOf(activity).nextStartedActivityForResult?.also { assertEquals(9999, it.requestCode); cashier = it.intent } != null }
        assertEquals(info.orderId, cashier!!.getStringExtra("developerPayload"))
        return cashier!!
    }

    private fun result(data: Intent) {
        ChannelProxyInvoker.invokeVoid("onActivityResult",
            arrayOf(Activity::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Intent::class.java),
            arrayOf(activity, 9999, Activity.RESULT_OK, data))
        waitFor { answers.isNotEmpty() }
    }

    @Test
    fun unpaidByDefault_theIapAnswersCancel() {
        // An intent IapClient did not pay for answers cancel with code -1.
        result(charge(order()))
        assertEquals(listOf(-1 to "取消支付"), answers)
    }

    @Test
    fun refusedNotifyLeavesThePurchase_consumedBeforeTheNextOneIsPaid() {
        result(IapClient.payForTest(charge(order("/refused"))))
        // A paid purchase whose notify is refused reports a signature-check error with code -1.
        assertEquals(listOf(-1 to "通知服务端验签异常"), answers)
        answers.clear()
        val cashier = charge(order())
        // Starting the next charge gives no answer while the earlier purchase is still
        // outstanding; paying it then completes with code 0.
        assertEquals(listOf<Pair<Int, String>>(), answers)
        result(IapClient.payForTest(cashier))
        assertEquals(listOf(0 to "支付流程完成"), answers)
    }
}

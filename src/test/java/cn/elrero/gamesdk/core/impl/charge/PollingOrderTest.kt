/*
 * Tests PollingOrder against the local test server and the MMKV order cache. saveOrder keeps an
 * order under its id. startPolling and pollCachedOrders query the server and hand answered orders
 * to a callback. They also clear the cache entry once the order is settled. The record callback
 * stores each order's amount and verified flag by order id, so tests wait for entries to appear.
 */
package cn.elrero.gamesdk.core.impl.charge

import cn.elrero.gamesdk.base.entity.QSChargeInfo
import cn.elrero.gamesdk.base.entity.ResultInfo
import cn.elrero.gamesdk.base.internal.IRequestCallback
import cn.elrero.gamesdk.base.utils.MMKVUtils
import cn.elrero.gamesdk.core.entity.OrderInfo
import cn.elrero.gamesdk.core.network.SdkRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.TestSupport.server
import testsupport.TestSupport.waitFor

@RunWith(RobolectricTestRunner::class)
class PollingOrderTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val polling = PollingOrder.instance
    private val results = mutableMapOf<String, Pair<Int, Boolean>>()
    private val record = { o: OrderInfo, verified: Boolean -> results[o.orderId] = o.amount to verified }

    @Before
    fun setUp() {
        // MMKV must be initialised before cached() reaches getOrderKV.
        MMKVUtils.init(ctx)
        server()
    }

    private fun cached(id: String) = MMKVUtils.getInstance().getOrderKV().decodeString(id)

    private fun createOrder(): String {
        // id is filled from the response's order_id on the main looper, which waitFor idles, so
        // the loop ends once the answer is in.
        var id = ""
        SdkRequest.getInstance().createOrder(ctx, QSChargeInfo().apply { amount = 600 }, object : IRequestCallback {
            override fun onResponse(resultInfo: ResultInfo) {
                id = JSONObject(resultInfo.data).getString("order_id")
            }
        })
        waitFor { id.isNotEmpty() }
        return id
    }

    @Test
    fun paidOrderIsVerifiedAndLeavesTheCache() {
        val id = createOrder()
        // Marking the order paid before polling makes the first query return the paid state, so
        // verified comes back true.
        server().markPaid(id)
        val order = OrderInfo(id)
        polling.saveOrder(order)
        polling.startPolling(ctx, order, record)
        waitFor { id in results }
        // 600 is the amount the order was created with; the OrderInfo was built from the id alone.
        assertEquals(600 to true, results[id])
        assertNull(cached(id))
    }

    @Test
    fun cachedOrdersArePolledOnANewStart() {
        val unpaid = createOrder()
        val unknown = "QS-unknown"
        polling.saveOrder(OrderInfo(unpaid))
        polling.saveOrder(OrderInfo(unknown))
        polling.pollCachedOrders(ctx, record)
        // The unpaid order the server knows is reported unverified and dropped from the cache. The
        // unknown id is refused and stays cached, with retryCount 1 written into its stored JSON.
        waitFor { unpaid in results && cached(unknown)!!.contains("\"retryCount\":1") }
        assertEquals(600 to false, results[unpaid])
        assertNull(cached(unpaid))
        // The server refuses the unknown order: it stays cached until its fourth refused query.
        for (n in 2..3) {
            polling.pollCachedOrders(ctx, record)
            // Each round waits for the stored count to reach n, so exactly one refusal is counted
            // per pollCachedOrders call.
            waitFor { OrderInfo.parser.parse(cached(unknown)!!).retryCount == n }
        }
        polling.pollCachedOrders(ctx, record)
        waitFor { cached(unknown) == null }
        // The unknown order leaves the cache without ever reaching record, so only the unpaid
        // order is in results.
        assertEquals(setOf(unpaid), results.keys)
    }
}

/*
 * Keeps pending orders in an MMKV store keyed by order ID and asks the server for each one's
 * status on a background coroutine. pollCachedOrders loads every stored order and hands each to
 * startPolling. startPolling launches a flow on Dispatchers.IO that makes one queryOrder request
 * and records the flow's Job in activeJobs. A reply carrying c_b_status drops the order from the
 * store, cancels its job and reports it through the callback. A failed or empty reply raises
 * retryCount and saves the order again, until the fourth failure drops it.
 */
package cn.elrero.gamesdk.core.impl.charge

import android.content.Context
import android.text.TextUtils
import cn.elrero.gamesdk.base.entity.ResultInfo
import cn.elrero.gamesdk.base.internal.IRequestCallback
import cn.elrero.gamesdk.base.utils.Logger
import cn.elrero.gamesdk.base.utils.MMKVUtils
import cn.elrero.gamesdk.core.entity.OrderInfo
import cn.elrero.gamesdk.core.network.SdkRequest
import cn.yyxx.support.JsonUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import org.json.JSONObject

class PollingOrder private constructor() {

    companion object {
        /**
         * Created on first access under a lock, so every caller shares one activeJobs map.
         */
        val instance:PollingOrder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PollingOrder() }
    }

    /**
     * A second startPolling for the same ID replaces the entry without cancelling the earlier job.
     */
    private val activeJobs = ConcurrentHashMap<String, Job>()

    fun pollCachedOrders(context: Context, callback: (OrderInfo, Boolean) -> Unit) {
        val orders = loadCachedOrders()
        if (orders.isEmpty()) {
            Logger.e("没有缓存的订单信息")
            return
        }
        Logger.i("开始轮询缓存的订单信息")
        orders.forEach { order ->
            Logger.d("cacheOrder: $order")
            startPolling(context, order, callback)
        }
    }

    /**
     * Keyed by orderId, so saving the same order again overwrites its entry instead of adding one.
     */
    fun saveOrder(info: OrderInfo) = MMKVUtils.getInstance().getOrderKV().encode(info.orderId, info.toJson())

    fun removeCachedOrder(orderId: String) {
        MMKVUtils.getInstance().getOrderKV().removeValueForKey(orderId)
    }

    fun cancelAllJobs() = activeJobs.values.forEach { it.cancel() }

    fun cancelJob(orderId: String) {
        // An unknown ID does nothing, and a cancelled job stays in the map.
        if (activeJobs.containsKey(orderId)) activeJobs[orderId]?.cancel()
    }

    private fun queryOrderStatus(context: Context,order:OrderInfo ,callback: (OrderInfo, Boolean) -> Unit) {
        SdkRequest.getInstance().queryOrder(context, order.orderId, object : IRequestCallback {
            override fun onResponse(resultInfo: ResultInfo) {
                // A code 0 reply with data but no c_b_status key changes nothing: the order is
                // neither reported, removed nor counted as a retry.
                if (resultInfo.code == 0 && !TextUtils.isEmpty(resultInfo.data)) {
                    val orderInfo = JSONObject(resultInfo.data)
                    if (JsonUtils.hasJsonKey(orderInfo, "c_b_status")) {
                        removeCachedOrder(order.orderId)
                        cancelJob(order.orderId)
                        // Keeps the stored amount when the reply has no amount field.
                        order.amount = orderInfo.optInt("amount", order.amount)
                        // a status of 0 means the order was verified
                        val verify = orderInfo.getInt("c_b_status") == 0
                        callback(order, verify)
                    }
                } else {
                    // Example: a stored retryCount of 3 becomes 4 and the order is removed with no
                    // callback, while 0 to 2 become 1 to 3 and are saved back.
                    if (++order.retryCount >= 4) {
                        Logger.d("查询次数越界，移除缓存订单: ${order.orderId}")
                        removeCachedOrder(order.orderId)
                    } else {
                        saveOrder(order)
                    }
                }
            }
        })
    }

    fun startPolling(context: Context, orderInfo: OrderInfo, callback: (OrderInfo, Boolean) -> Unit) {
        // The flow body runs once when launchIn collects it, and the query itself finishes later
        // through its request callback.
        activeJobs[orderInfo.orderId] = flow<Unit> {
            queryOrderStatus(context, orderInfo, callback)
        }.launchIn(CoroutineScope(Dispatchers.IO))
    }

    private fun loadCachedOrders(): List<OrderInfo> {
        val orders = mutableListOf<OrderInfo>()
        // A null key list yields an empty result, and keys whose stored string is empty are
        // skipped.
        MMKVUtils.getInstance().getOrderKV().allKeys()?.forEach { key ->
            val json = MMKVUtils.getInstance().getOrderKV().decodeString(key)
            if (!TextUtils.isEmpty(json)) {
                orders.add(OrderInfo.parser.parse(json!!))
            }
        }
        return orders
    }
}

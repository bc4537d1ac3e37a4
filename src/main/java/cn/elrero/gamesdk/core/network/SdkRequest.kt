/*
 * Builds the request body for each server endpoint. post then adds the fields every request
 * carries and sends the body through VolleyRequest to the server base from the settings plus the
 * endpoint's path. One shared instance serves every caller, and it keeps no state between
 * requests.
 */
package cn.elrero.gamesdk.core.network

import android.content.Context
import cn.elrero.gamesdk.base.entity.QSChargeInfo
import cn.elrero.gamesdk.base.internal.IRequestCallback
import cn.elrero.gamesdk.base.network.VolleyRequest
import cn.elrero.gamesdk.base.utils.ParamsUtils
import cn.elrero.gamesdk.base.utils.UUIDUtils
import org.json.JSONObject

// Every callback answers on the main thread.
class SdkRequest private constructor() {

    /**
     * getInstance returns the same instance each time, since the constructor is private.
     */
    companion object {
        private val instance = SdkRequest()

        @JvmStatic
        fun getInstance(): SdkRequest = instance
    }

    /**
     * The agreement answer is sent as 1 or 0, not as a JSON boolean.
     */
    fun reportEvent(context: Context, event: String, channelId: String, params: JSONObject, isGranted: Boolean, callback: IRequestCallback) {
        post(context, "/event/report", JSONObject().put("event", event).put("event_channel_id", channelId)
            .put("params", params).put("is_granted", if (isGranted) 1 else 0), callback)
    }

    fun queryOrder(context: Context, orderId: String, callback: IRequestCallback) {
        post(context, "/order/query", JSONObject().put("order_id", orderId), callback)
    }

    fun sendSmsCode(context: Context, phone: String, type: String, callback: IRequestCallback) {
        post(context, "/sms/send", JSONObject().put("phone", phone).put("type", type), callback)
    }

    fun mobileLogin(context: Context, phone: String, code: String, type: String, callback: IRequestCallback) {
        post(context, "/login/mobile", JSONObject().put("phone", phone).put("code", code).put("type", type), callback)
    }

    fun register(context: Context, account: String, pwd: String, callback: IRequestCallback) {
        post(context, "/user/register", JSONObject().put("account", account).put("pwd", pwd), callback)
    }

    /**
     * Only these fields of the charge are sent. The role level, balance, power, VIP level and
     * other fields never reach the server here.
     */
    fun createOrder(context: Context, chargeInfo: QSChargeInfo, callback: IRequestCallback) {
        post(context, "/order/create", JSONObject().put("cp_order_id", chargeInfo.cpOrderId)
            .put("product_id", chargeInfo.productId).put("product_name", chargeInfo.productName)
            .put("amount", chargeInfo.amount).put("role_id", chargeInfo.roleId).put("role_name", chargeInfo.roleName)
            .put("server_no", chargeInfo.serverNo).put("server_name", chargeInfo.serverName), callback)
    }

    // Adds the fields every request carries and posts to the server named in the settings.
    private fun post(context: Context, path: String, json: JSONObject, callback: IRequestCallback) {
        // put replaces an existing key, so these common values win over any same-named key an
        // endpoint set. device_id stays the same between calls, since UUIDUtils keeps it once it
        // is made.
        json.put("app_id", ParamsUtils.getQSAppId(context))
            .put("channel_id", ParamsUtils.getQSChannelId(context))
            .put("package_version", ParamsUtils.getQSPackageVersion(context))
            .put("device_id", UUIDUtils.getUUID(context))
        // The URL is the base string with the path appended. Every path starts with "/", so a base
        // ending in "/" would give a double slash.
        VolleyRequest.post(context, ParamsUtils.getQsOnlineEnv(context) + path, json, callback)
    }
}

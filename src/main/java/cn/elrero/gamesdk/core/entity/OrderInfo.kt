package cn.elrero.gamesdk.core.entity

import org.json.JSONObject

/**
 * An order waiting for the server's verification, kept in the order cache as JSON.
 */
class OrderInfo(val orderId: String, var amount: Int = 0, var retryCount: Int = 0) {

    fun toJson(): String = JSONObject()
        .put("orderId", orderId)
        .put("amount", amount)
        .put("retryCount", retryCount)
        .toString()

    override fun toString(): String = toJson()

    object parser {
        fun parse(json: String): OrderInfo {
            val obj = JSONObject(json)
            return OrderInfo(obj.getString("orderId"), obj.optInt("amount"), obj.optInt("retryCount"))
        }
    }
}

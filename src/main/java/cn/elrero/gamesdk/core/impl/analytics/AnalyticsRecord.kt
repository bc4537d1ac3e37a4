/*
 * Sends the SDK's own analytics reports for init, login, register and pay through
 * SdkRequest.reportEvent, each with an event name, a JSON payload and a callback that only logs
 * the ResultInfo. The shared isGranted and channelId fields are read at the moment each report is
 * made, so a value set later affects only later reports. If building the billing or register
 * payload fails, the exception is printed and the partly filled object is still sent.
 */
package cn.elrero.gamesdk.core.impl.analytics

import android.content.Context
import cn.elrero.gamesdk.base.entity.ResultInfo
import cn.elrero.gamesdk.base.internal.IRequestCallback
import cn.elrero.gamesdk.base.utils.Logger
import cn.elrero.gamesdk.base.utils.ParamsUtils
import cn.elrero.gamesdk.core.entity.ChargeInfo
import cn.elrero.gamesdk.core.network.SdkRequest
import cn.yyxx.support.AppUtils
import org.json.JSONException
import org.json.JSONObject

object AnalyticsRecord {

    /**
     * Consent flag passed with every report; it stays false until a caller assigns it.
     */
    var isGranted = false
    /**
     * Channel id passed with every report; it is empty until assigned.
     */
    var channelId = ""

    fun recordBillingEvent(context: Context, orderId: String, chargeInfo: ChargeInfo) {

        val params = JSONObject()
        val log = JSONObject()

        try {
            params.put("cpOrderId", chargeInfo.cpOrderId)
            params.put("orderId", orderId)
            params.put("orderName", chargeInfo.productName)
            // Only this report scales the amount by 100; the Baidu and GDT purchase actions in
            // this document send chargeInfo.amount unscaled.
            params.put("amountCNY", "" + chargeInfo.amount / 100)
            params.put("success", 1)
            params.put("appName", AppUtils.getAppName(context))
            params.put("appId", ParamsUtils.getQSAppId(context))
            params.put("virtual_report", 0)
            params.put("roleId", chargeInfo.roleId)
            params.put("roleName", chargeInfo.roleName)
            params.put("level", chargeInfo.roleLevel)
            params.put("gender", chargeInfo.roleGender)
            params.put("serverNo", chargeInfo.serverNo)
            params.put("serverName", chargeInfo.serverName)
            params.put("balance", chargeInfo.balance)
            params.put("power", chargeInfo.power)
            params.put("vipLevel", chargeInfo.vipLevel)

            params.put("isReported", false)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The callback only logs the result, so a failed report is not retried here.
        SdkRequest.getInstance().reportEvent(context, "pay", channelId,params, isGranted, object : IRequestCallback {
            override fun onResponse(resultInfo: ResultInfo) {
                Logger.d(resultInfo.toString())
            }
        })
    }

    fun recordInitEvent(context: Context, config: JSONObject) {
        // The config object is forwarded unchanged as the payload, with no appName or appId added.
        SdkRequest.getInstance().reportEvent(context, "init", channelId,config, isGranted, object : IRequestCallback {
            override fun onResponse(resultInfo: ResultInfo) {
                Logger.d(resultInfo.toString())
            }
        })
    }

    fun recordLoginEvent(context: Context) {

        val params = JSONObject()

        params.put("appName", AppUtils.getAppName(context))
        params.put("appId", ParamsUtils.getQSAppId(context))

        SdkRequest.getInstance().reportEvent(context, "login", channelId, params, isGranted, object : IRequestCallback {
            override fun onResponse(resultInfo: ResultInfo) {
                Logger.d(resultInfo.toString())
            }
        })
    }

    fun recordRegisterEvent(context: Context) {

        val params = JSONObject()

        try {
            params.put("appName", AppUtils.getAppName(context))
            params.put("appId", ParamsUtils.getQSAppId(context))
            params.put("method", "JiMiSDK")
            params.put("success", 1)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        SdkRequest.getInstance().reportEvent(context, "register", channelId, params, isGranted, object : IRequestCallback {
            override fun onResponse(resultInfo: ResultInfo) {
                Logger.d(resultInfo.toString())
            }
        })
    }
}

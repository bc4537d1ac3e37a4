/*
 * Contract for an analytics channel: consent, startup, account and purchase events, plus its
 * config section and channel id. The shown onInitialize implementations return true only after
 * starting their SDK.
 */
package cn.elrero.gamesdk.core.impl.analytics

import android.app.Application
import android.content.Context
import cn.elrero.gamesdk.core.entity.ChargeInfo
import org.json.JSONObject

interface IAnalytics {

    fun onRequestAgreement(isGranted: Boolean)

    fun onInitialize(application: Application): Boolean

    fun onRegister(context: Context, openId: String): Boolean

    fun onLogin(context: Context, openId: String): Boolean

    fun onLogout(context: Context)

    fun onBillingFinish(context: Context, orderId: String, chargeInfo: ChargeInfo): Boolean

    fun getConfig(): JSONObject

    fun getChannelId(): String
}

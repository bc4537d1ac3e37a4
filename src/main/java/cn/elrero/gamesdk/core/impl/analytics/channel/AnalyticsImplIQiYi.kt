/*
 * Forwards game events to the QiLinTrans analytics SDK. The constructor reads the shared config,
 * keeps its "iqiyi" object and takes appid and appChannel from it. onRequestAgreement must be
 * called with true before onGameActivityCreate, which initializes the SDK only when consent is
 * recorded and both values are non-empty. After that, the login, register, role and billing hooks
 * upload named events, and the resume and destroy hooks pass through to the SDK.
 */
package cn.elrero.gamesdk.core.impl.analytics.channel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils

import cn.elrero.gamesdk.base.msa.MsaDeviceIdsHandler
import cn.elrero.gamesdk.base.utils.Logger
import cn.elrero.gamesdk.core.entity.ChargeInfo
import cn.elrero.gamesdk.core.entity.RoleInfo
import cn.elrero.gamesdk.core.impl.analytics.IAnalytics
import cn.elrero.gamesdk.core.impl.analytics.ILifecycle
import cn.elrero.gamesdk.core.impl.analytics.IRoleAction
import cn.elrero.gamesdk.core.utils.ConfigReader
import cn.yyxx.support.JsonUtils

import com.iqiyi.qilin.trans.QiLinTrans
import com.iqiyi.qilin.trans.TransParam

import org.json.JSONObject

class AnalyticsImplIQiYi(context: Context) : IAnalytics, ILifecycle, IRoleAction {

    /**
     * Holds the "iqiyi" sub-object; it stays null when the config text is empty or lacks that key,
     * and getConfig then returns an empty JSONObject.
     */
    private var config: JSONObject? = null
    private var appId: String = ""
    private var appChannel: String = ""
    /**
     * Starts false, so onGameActivityCreate declines to initialize until onRequestAgreement(true)
     * arrives.
     */
    private var agreed = false

    /**
     * Passed to QiLinTrans.init as its log callback, and prefixes each message with "iqiyi : ".
     */
    private val logDebug = { msg: String ->
        Logger.d("iqiyi : $msg")
    }

    init {
        val config = ConfigReader.readConfig(context)
        if (!TextUtils.isEmpty(config)) {
            val json = JSONObject(config)
            if (JsonUtils.hasJsonKey(json, "iqiyi")) {
                this.config = json.getJSONObject("iqiyi")
                // appChannel is read only when "appid" exists, and org.json getString throws
                // JSONException if appChannel is then absent, so the two keys are expected
                // together.
                if (this.config != null && JsonUtils.hasJsonKey(this.config, "appid")) {
                    appId = this.config!!.getString("appid")
                    appChannel = this.config!!.getString("appChannel")
                }
                QiLinTrans.setDebug(TransParam.LogLevel.LOG_DEBUG, false, "")
            }
        }
    }

    /**
     * Only validates the config. With an appid but an empty appChannel, it returns false.
     */
    override fun onInitialize(application: Application): Boolean {
        // The SDK itself is only initialized in onGameActivityCreate, once the agreement is granted
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appChannel)) {
            return false
        }
        return true
    }

    override fun getChannelId(): String {
        return ""
    }

    override fun onRequestAgreement(isGranted: Boolean) {
        agreed = isGranted
    }

    /**
     * openId is not used; only the bare event name "login" is uploaded.
     */
    override fun onLogin(context: Context, openId: String): Boolean {
        QiLinTrans.uploadTrans("login")
        return true
    }

    override fun onLogout(context: Context) {
        QiLinTrans.uploadTrans("logout")
    }

    override fun onRegister(context: Context, openId: String): Boolean {
        QiLinTrans.uploadTrans("register")
        return true
    }

    /**
     * Only the role name and level are sent; the upgrade hook below sends the same two fields.
     */
    override fun onRoleCreate(context: Context, roleInfo: RoleInfo) {
        val param = JSONObject().apply {
            put("role_name", roleInfo.roleName)
            put("role_level", roleInfo.roleLevel)
        }
        QiLinTrans.uploadTrans("create_role", param)
    }

    override fun onRoleUpgrade(context: Context, roleInfo: RoleInfo) {
        val param = JSONObject().apply {
            put("role_name", roleInfo.roleName)
            put("role_level", roleInfo.roleLevel)
        }
        QiLinTrans.uploadTrans("upgrade", param)
    }

    override fun onRoleLauncher(context: Context, roleInfo: RoleInfo) {

    }

    override fun onBillingFinish(
        context: Context,
        orderId: String,
        chargeInfo: ChargeInfo
    ): Boolean {
        // The amount is divided by 100 before reporting, e.g. 600 becomes 6.
        val money = chargeInfo.amount / 100
        Logger.d("iqiyi report amount: $money")
        val param = JSONObject().apply {
            put("money", money)
            //订单ID
            put("bill_id", chargeInfo.orderId)
        }
        QiLinTrans.uploadTrans("place_order", param)
        return true
    }

    override fun getConfig(): JSONObject {
        return config ?: JSONObject()
    }

    override fun onGameActivityCreate(activity: Activity): Boolean {
        if (!agreed) {
            return false
        }
        // The consent check comes first, so a missing consent returns false even when the config
        // is valid.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appChannel)) {
            return false
        }
        // The OAID from MsaDeviceIdsHandler is passed along with the configured app values.
        QiLinTrans.init(activity, appId, appChannel, MsaDeviceIdsHandler.getOaid(), logDebug)
        return true
    }

    override fun onResume(activity: Activity) {
        QiLinTrans.onResume()
    }

    override fun onPause(activity: Activity) {

    }

    override fun onDestroy(activity: Activity) {
        QiLinTrans.onDestroy()
    }

}

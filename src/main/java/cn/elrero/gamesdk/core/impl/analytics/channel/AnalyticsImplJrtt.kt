/*
 * Reports game events through the AppLog and GameReportHelper analytics SDKs. The constructor
 * reads the "jrtt" config object for app_id and app_name, and takes the channel from HumeSDK.
 * onGameActivityCreate builds an InitConfig from those values and starts AppLog; the other hooks
 * assume that step has run. Login sets the AppLog user unique ID, and logout and destroy clear it.
 * Resume and pause emit custom events before forwarding to AppLog. The role hooks send the full
 * role attributes under different event names, and billing reports a purchase.
 */
package cn.elrero.gamesdk.core.impl.analytics.channel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils

import cn.elrero.gamesdk.base.utils.Logger
import cn.elrero.gamesdk.core.entity.ChargeInfo
import cn.elrero.gamesdk.core.entity.RoleInfo
import cn.elrero.gamesdk.core.impl.analytics.IAnalytics
import cn.elrero.gamesdk.core.impl.analytics.ILifecycle
import cn.elrero.gamesdk.core.impl.analytics.IRoleAction
import cn.elrero.gamesdk.core.utils.ConfigReader
import cn.yyxx.support.JsonUtils
import cn.yyxx.support.hawkeye.LogUtils

import com.bytedance.ads.convert.hume.readapk.HumeSDK
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.applog.game.GameReportHelper

import org.json.JSONObject

class AnalyticsImplJrtt(context: Context) : IAnalytics, ILifecycle, IRoleAction {

    private var config: JSONObject? = null
    private var agreed = false
    private var appId = ""
    private var appName = ""
    private var channel = ""

    /**
     * Has the two-argument shape the SDK logger expects; the Throwable is ignored and only the
     * message is logged, with a "jrtt:" prefix.
     */
    private val logInfo = { msg: String, _: Throwable? ->
        Logger.i("jrtt:$msg")
    }

    init {
        val config = ConfigReader.readConfig(context)
        // Logs the whole config text, including any keys meant for other channels.
        Logger.i("config:${config}")
        if (!TextUtils.isEmpty(config)) {
            val json = JSONObject(config)
            if (JsonUtils.hasJsonKey(json, "jrtt")) {
                this.config = json.getJSONObject("jrtt")
                this.config?.run {
                    if (JsonUtils.hasJsonKey(this, "app_id")) {
                        appId = this.getString("app_id")
                    }
                    if (JsonUtils.hasJsonKey(this, "app_name")) {
                        appName = this.getString("app_name")
                    }
                }
            }
            // Runs whenever the config text is non-empty, even without a "jrtt" key. A null
            // channel from HumeSDK becomes "".
            channel = HumeSDK.getChannel(context) ?: ""
        }
    }

    /**
     * Always returns false; the real setup is in onGameActivityCreate.
     */
    override fun onInitialize(application: Application): Boolean {
        return false
    }

    override fun getChannelId(): String {
        return channel
    }

    override fun onRequestAgreement(isGranted: Boolean) {
        agreed = isGranted
    }

    override fun getConfig(): JSONObject {
        return config ?: JSONObject()
    }

    override fun onGameActivityCreate(activity: Activity): Boolean {
        // Both app_id and app_name are required; if either is empty, AppLog is never initialized
        // and the method returns false.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appName)) {
            Logger.i("jrtt:appName is null ${appId}  ${appName}")
            return false
        }
        val config = InitConfig(appId, appName)
        config.setUriConfig(0)
        config.setEnablePlay(true)
        // Collection of the IMEI, MAC address and Android ID is switched off.
        config.setImeiEnable(false)
        config.setMacEnable(false)
        config.setAndroidIdEnabled(false)
        // SDK logging follows the LogUtils.DEBUG flag.
        config.setLogEnable(LogUtils.DEBUG)
        config.setLogger(logInfo)

        // Encryption and compression are switched on before AppLog.init runs.
        AppLog.setEncryptAndCompress(true)
        AppLog.init(activity, config, activity)
        return true
    }

    override fun onResume(activity: Activity) {
        // Each resume first emits an "onresume" custom event, then notifies AppLog.
        val eventData = JSONObject().apply {
            put("activity", "onresume")
        }
        AppLog.onEventV3("onresume", eventData)
        AppLog.onResume(activity)
    }

    override fun onPause(activity: Activity) {
        val eventData = JSONObject().apply {
            put("activity", "onpause")
        }
        AppLog.onEventV3("onpause", eventData)
        AppLog.onPause(activity)
    }

    override fun onDestroy(activity: Activity) {
        // Clears the user ID on destroy, the same as logout.
        AppLog.setUserUniqueID("")
    }

    override fun onLogin(context: Context, openId: String): Boolean {
        // The unique ID is set before the login event is reported.
        AppLog.setUserUniqueID(openId)
        GameReportHelper.onEventLogin(openId, true)
        return true
    }

    override fun onLogout(context: Context) {
        AppLog.setUserUniqueID("")
    }

    override fun onRegister(context: Context, openId: String): Boolean {
        // Reports the fixed method string "JiMiSDK"; openId is not used.
        GameReportHelper.onEventRegister("JiMiSDK", true)
        return true
    }

    override fun onRoleCreate(context: Context, roleInfo: RoleInfo) {
        // The same twelve-field payload is also built in onRoleUpgrade and onRoleLauncher, so a
        // key change must be made in all three.
        val eventData = JSONObject().apply {
            put("roleid", roleInfo.roleId)
            put("rolename", roleInfo.roleName)
            put("level", roleInfo.roleLevel)
            put("gender", roleInfo.roleGender)
            put("serverno", roleInfo.serverNo)
            put("zoneName", roleInfo.serverName)
            put("balance", roleInfo.balance)
            put("power", roleInfo.power)
            put("viplevel", roleInfo.vipLevel)
            put("roleCTime", roleInfo.roleCTime)
            put("roleLevelMTime", roleInfo.roleLevelMTime)
            put("ext", roleInfo.ext)
        }

        // The helper event gets an empty role argument; the role details travel only in the custom
        // "create_gamerole" event.
        GameReportHelper.onEventCreateGameRole("")
        AppLog.onEventV3("create_gamerole", eventData)
    }

    override fun onRoleUpgrade(context: Context, roleInfo: RoleInfo) {
        val eventData = JSONObject().apply {
            put("roleid", roleInfo.roleId)
            put("rolename", roleInfo.roleName)
            put("level", roleInfo.roleLevel)
            put("gender", roleInfo.roleGender)
            put("serverno", roleInfo.serverNo)
            put("zoneName", roleInfo.serverName)
            put("balance", roleInfo.balance)
            put("power", roleInfo.power)
            put("viplevel", roleInfo.vipLevel)
            put("roleCTime", roleInfo.roleCTime)
            put("roleLevelMTime", roleInfo.roleLevelMTime)
            put("ext", roleInfo.ext)
        }
        AppLog.onEventV3("update_level", eventData)
    }

    override fun onRoleLauncher(context: Context, roleInfo: RoleInfo) {
        val eventData = JSONObject().apply {
            put("roleid", roleInfo.roleId)
            put("rolename", roleInfo.roleName)
            put("level", roleInfo.roleLevel)
            put("gender", roleInfo.roleGender)
            put("serverno", roleInfo.serverNo)
            put("zoneName", roleInfo.serverName)
            put("balance", roleInfo.balance)
            put("power", roleInfo.power)
            put("viplevel", roleInfo.vipLevel)
            put("roleCTime", roleInfo.roleCTime)
            put("roleLevelMTime", roleInfo.roleLevelMTime)
            put("ext", roleInfo.ext)
        }
        // Role launch is reported as "enter_server".
        AppLog.onEventV3("enter_server", eventData)
    }

    override fun onBillingFinish(
        context: Context,
        orderId: String,
        chargeInfo: ChargeInfo
    ): Boolean {
        // The amount is divided by 100 before reporting, e.g. 600 becomes 6, while the log line
        // shows the raw amount.
        val money = chargeInfo.amount / 100
        Logger.i("jrtt:jrt_amount" + chargeInfo.amount)
        // Passes productName twice, the orderId parameter, quantity 1, "jm", the "￥" currency
        // sign, a success flag and the divided money.
        GameReportHelper.onEventPurchase(
            chargeInfo.productName,
            chargeInfo.productName,
            orderId,
            1, "jm", "￥",
            true,
            money
        )
        return true
    }

}

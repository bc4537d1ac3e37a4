/*
 * Reports game events to the TurboAgent SDK. The constructor takes appId, appName and appChannel
 * from the config's "ks" object. onGameActivityCreate initializes TurboAgent with those values and
 * reports app activation. Resume and pause forward page events, and register, role creation, role
 * upgrade and billing send matching TurboAgent calls. Login, logout, destroy and role launch
 * report nothing.
 */
package cn.elrero.gamesdk.core.impl.analytics.channel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils

import cn.elrero.gamesdk.core.entity.ChargeInfo
import cn.elrero.gamesdk.core.entity.RoleInfo
import cn.elrero.gamesdk.core.impl.analytics.IAnalytics
import cn.elrero.gamesdk.core.impl.analytics.ILifecycle
import cn.elrero.gamesdk.core.impl.analytics.IRoleAction
import cn.elrero.gamesdk.core.utils.ConfigReader
import cn.yyxx.support.JsonUtils

import com.kwai.monitor.log.TurboAgent
import com.kwai.monitor.log.TurboConfig

import org.json.JSONObject

class AnalyticsImplKs(context: Context) : IAnalytics, ILifecycle, IRoleAction {

    private var config: JSONObject? = null
    private var agreed = false
    private var appId = ""
    private var appName = ""
    private var appChannel = ""
    private var channel = ""

    init {
        val config = ConfigReader.readConfig(context)
        if (!TextUtils.isEmpty(config)) {
            val json = JSONObject(config)
            // Unlike the "jrtt" block, the keys here are camelCase.
            if (JsonUtils.hasJsonKey(json, "ks")) {
                this.config = json.getJSONObject("ks")
                this.config?.run {
                    if (JsonUtils.hasJsonKey(this, "appId")) {
                        appId = this.getString("appId")
                    }
                    if (JsonUtils.hasJsonKey(this, "appName")) {
                        appName = this.getString("appName")
                    }
                    if (JsonUtils.hasJsonKey(this, "appChannel")) {
                        appChannel = this.getString("appChannel")
                    }
                }
            }
        }
    }

    override fun onInitialize(application: Application): Boolean {
        return false
    }

    /**
     * No code in this class assigns channel, so the result is its initial empty string.
     */
    override fun getChannelId(): String {
        return channel
    }

    override fun onRequestAgreement(isGranted: Boolean) {
        agreed = isGranted
    }

    override fun getConfig(): JSONObject {
        return config ?: JSONObject()
    }

    /**
     * All three config values must be non-empty, or the method returns false without initializing.
     */
    override fun onGameActivityCreate(activity: Activity): Boolean {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appName) || TextUtils.isEmpty(
                appChannel
            )
        ) {
            return false
        }
        TurboAgent.init(
            TurboConfig.TurboConfigBuilder.create(activity)
                .setAppId(appId)
                .setAppName(appName)
                .setAppChannel(appChannel)
                .setEnableDebug(true)
                .build()
        )
        // Activation is reported right after init, each time this method succeeds.
        TurboAgent.onAppActive()
        return true
    }

    override fun onResume(activity: Activity) {
        TurboAgent.onPageResume(activity)
    }

    override fun onPause(activity: Activity) {
        TurboAgent.onPagePause(activity)
    }

    override fun onDestroy(activity: Activity) {
    }

    /**
     * Login is not reported, and the method returns false.
     */
    override fun onLogin(context: Context, openId: String): Boolean {
        return false
    }

    override fun onLogout(context: Context) {
    }

    override fun onRegister(context: Context, openId: String): Boolean {
        TurboAgent.onRegister()
        return true
    }

    override fun onRoleCreate(context: Context, roleInfo: RoleInfo) {
        TurboAgent.onGameCreateRole(roleInfo.roleName)
    }

    override fun onRoleUpgrade(context: Context, roleInfo: RoleInfo) {
        // Integer.parseInt needs a decimal roleLevel such as "12"; a value like "Lv12" throws
        // NumberFormatException.
        TurboAgent.onGameUpgradeRole(Integer.parseInt(roleInfo.roleLevel))
    }

    override fun onRoleLauncher(context: Context, roleInfo: RoleInfo) {

    }

    override fun onBillingFinish(
        context: Context,
        orderId: String,
        chargeInfo: ChargeInfo
    ): Boolean {
        // The division happens before toFloat(), so with an integer amount such as 650 the value
        // sent is 6.0, not 6.5.
        TurboAgent.onPay((chargeInfo.amount / 100).toFloat())
        return true
    }

}

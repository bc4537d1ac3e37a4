/*
 * Reads the "uc" section of the SDK configuration at construction and uses its appID and appName
 * to start the GismSDK analytics client. Once started, the client receives launch, registration,
 * payment and exit events. Both values must have been found by the constructor before onInitialize
 * runs; otherwise initialization is skipped and returns false. Registration and payment events are
 * built with GismEventBuilder and passed to GismSDK.onEvent through an anonymous IGismEvent that
 * forwards every member to the built event. The login, logout, resume, pause and agreement hooks
 * report nothing.
 */
package cn.elrero.gamesdk.core.impl.analytics.channel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils

import cn.elrero.gamesdk.base.utils.Logger
import cn.elrero.gamesdk.core.entity.ChargeInfo
import cn.elrero.gamesdk.core.impl.analytics.IAnalytics
import cn.elrero.gamesdk.core.impl.analytics.ILifecycle
import cn.elrero.gamesdk.core.utils.ConfigReader
import cn.yyxx.support.JsonUtils

import com.gism.sdk.GismConfig
import com.gism.sdk.GismEventBuilder
import com.gism.sdk.GismSDK
import com.gism.sdk.event.IGismEvent
import com.gism.sdk.event.PayGismEvent
import com.gism.sdk.event.RegisterGismEvent

import org.json.JSONObject

/**
 * UC 数据分析实现类
 */
internal class AnalyticsImplUc(context: Context) : IAnalytics, ILifecycle {

    /**
     * Holds the "uc" object from the configuration, or null when the configuration is empty or has
     * no such key; getConfig returns an empty JSONObject in place of null.
     */
    private var config: JSONObject? = null

    /**
     * Both stay empty unless the "uc" object carries the matching key, and an empty value makes
     * onInitialize skip GismSDK entirely.
     */
    private var appId = ""
    private var appName = ""

    init {
        // 初始化 UC 配置
        val content = ConfigReader.readConfig(context)

        if (!TextUtils.isEmpty(content)) {
            // A non-empty configuration string that is not valid JSON makes the constructor throw
            // JSONException here.
            val config = JSONObject(content)
            if (JsonUtils.hasJsonKey(config, "uc")) {
                this.config = config.getJSONObject("uc")
                this.config?.also {
                    if (JsonUtils.hasJsonKey(it, "appID")) this.appId = it.getString("appID")
                    if (JsonUtils.hasJsonKey(it, "appName")) this.appName = it.getString("appName")
                }
            }
        }
    }

    /**
     * 获取当前渠道 id
     */
    override fun getChannelId(): String {
        return ""
    }

    /**
     * 获取当前渠道配置
     */
    override fun getConfig(): JSONObject {
        return config ?: JSONObject()
    }

    /**
     * 初始化当前渠道的数据分析
     */
    override fun onInitialize(application: Application): Boolean {
        var result = false

        // Both identifiers are required; if either is missing no GismSDK call is made and the
        // caller gets false.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appName)) {
            GismSDK.debug()
            GismSDK.init(
                GismConfig.newBuilder(application)
                    .appID(appId)
                    .appName(appName)
                    .appChannel("gamestudio")
                    .build()
            )
            // Launch is reported only after init has run in this same call, so it is never sent
            // for an uninitialized client.
            GismSDK.onLaunchApp()

            result = true
        }

        return result
    }

    /**
     * 请求用户隐私相关权限
     */
    override fun onRequestAgreement(isGranted: Boolean) {
    }

    override fun onGameActivityCreate(activity: Activity): Boolean {
        return true
    }

    override fun onResume(activity: Activity) {}

    override fun onPause(activity: Activity) {}

    override fun onDestroy(activity: Activity) {
        GismSDK.onExitApp()
    }

    override fun onLogin(context: Context, openId: String): Boolean {
        return false
    }

    override fun onRegister(context: Context, openId: String): Boolean {
        // Every registration is reported as successful with type "gamestudio"; the openId is not
        // included in the event.
        val event: RegisterGismEvent = GismEventBuilder.onRegisterEvent()
                .isRegisterSuccess(true)
                .registerType("gamestudio")
                .build()
        // 包装注册事件后上报
        GismSDK.onEvent(object : IGismEvent {
            override fun checkParams(): Boolean = event.checkParams()

            override fun getAction(): String = event.action

            override fun getCategory(): String = event.category

            override fun getType(): Int = event.type

            override fun getValues(): Map<String, String> = event.values
        })
        return true
    }

    /**
     * 完成支付
     */
    override fun onBillingFinish(context: Context, orderId: String, chargeInfo: ChargeInfo): Boolean {
        // Dividing by 100f yields a float, so an amount of 648 is reported as 6.48.
        val payAmount = chargeInfo.amount / 100f

        Logger.d("uc report amount: $payAmount")

        val event: PayGismEvent = GismEventBuilder.onPayEvent()
            .isPaySuccess(true)
            .payAmount(payAmount)
            .build()
        // 包装支付事件后上报
        GismSDK.onEvent(object : IGismEvent {
            override fun checkParams(): Boolean = event.checkParams()

            override fun getAction(): String = event.action

            override fun getCategory(): String = event.category

            override fun getType(): Int = event.type

            override fun getValues(): Map<String, String> = event.values
        })

        return true
    }

    override fun onLogout(context: Context) {
    }
}

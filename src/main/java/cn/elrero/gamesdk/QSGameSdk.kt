/*
 * The game's single entry point into the SDK. init builds the list of analytics channels that have
 * a config, settles the privacy agreement from a stored answer or a dialog, and then runs start.
 * start initialises the channels and re-checks orders cached from earlier runs. login, logout and
 * charge each fan their results out to AnalyticsRecord and to every channel before answering the
 * game's callback. The role and lifecycle calls are handed only to the channels that implement the
 * matching interface; before init the list is empty, so these calls do nothing.
 */
package cn.elrero.gamesdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.elrero.gamesdk.base.entity.QSChargeInfo
import cn.elrero.gamesdk.base.entity.QSRoleInfo
import cn.elrero.gamesdk.base.entity.ResultInfo
import cn.elrero.gamesdk.base.entity.SdkBackgroundInfo
import cn.elrero.gamesdk.base.impl.ChannelProxyInvoker
import cn.elrero.gamesdk.base.internal.IAgreement
import cn.elrero.gamesdk.base.internal.IImplCallback
import cn.elrero.gamesdk.base.internal.IRequestCallback
import cn.elrero.gamesdk.base.internal.IRoleData
import cn.elrero.gamesdk.base.utils.Logger
import cn.elrero.gamesdk.base.utils.MMKVUtils
import cn.elrero.gamesdk.base.utils.ParamsUtils
import cn.elrero.gamesdk.base.widget.dialog.AgreementDialog
import cn.elrero.gamesdk.core.entity.OrderInfo
import cn.elrero.gamesdk.core.entity.SdkLoginInfo
import cn.elrero.gamesdk.core.impl.analytics.AnalyticsRecord
import cn.elrero.gamesdk.core.impl.analytics.IAnalytics
import cn.elrero.gamesdk.core.impl.analytics.ILifecycle
import cn.elrero.gamesdk.core.impl.analytics.IRoleAction
import cn.elrero.gamesdk.core.impl.analytics.channel.AnalyticsImplBaidu
import cn.elrero.gamesdk.core.impl.analytics.channel.AnalyticsImplGdt
import cn.elrero.gamesdk.core.impl.analytics.channel.AnalyticsImplIQiYi
import cn.elrero.gamesdk.core.impl.analytics.channel.AnalyticsImplJrtt
import cn.elrero.gamesdk.core.impl.analytics.channel.AnalyticsImplKs
import cn.elrero.gamesdk.core.impl.analytics.channel.AnalyticsImplUc
import cn.elrero.gamesdk.core.impl.charge.ChargeManager
import cn.elrero.gamesdk.core.impl.charge.PollingOrder
import cn.elrero.gamesdk.core.impl.login.v3.V3LoginActivity
import cn.elrero.gamesdk.core.network.SdkRequest
import org.json.JSONObject

/**
 * The SDK facade the game calls: it starts the analytics channels after the privacy agreement, opens
 * the login screen, runs charges and hands on the role and lifecycle events.
 */
object QSGameSdk : IAgreement, IRoleData {

    /**
     * The same string names both the preferences file and the key inside it.
     */
    private const val AGREEMENT = "qs_agreement"

    /**
     * The analytics channels that have a config section; filled by init.
     */
    private var channels: List<IAnalytics> = emptyList()

    fun init(activity: Activity, isLandscape: Boolean, callback: IImplCallback) {
        Logger.initZap(activity.application)
        SdkBackgroundInfo.getInstance().isLandscape = isLandscape
        MMKVUtils.init(activity)
        // A channel is kept only when its config has a length above 0. For example, if only two
        // configs are non-empty, only those two channels hear any event. The list order is kept,
        // and the channel id chosen in start depends on it.
        channels = listOf(
            AnalyticsImplBaidu(activity), AnalyticsImplGdt(activity), AnalyticsImplIQiYi(activity),
            AnalyticsImplJrtt(activity), AnalyticsImplKs(activity), AnalyticsImplUc(activity)
        ).filter { it.getConfig().length() > 0 }
        // The agreement is asked once; its answer is kept and reused on later starts.
        val prefs = activity.getSharedPreferences(AGREEMENT, Context.MODE_PRIVATE)
        // contains is checked first because getBoolean alone cannot tell a stored false apart from
        // a missing answer.
        if (prefs.contains(AGREEMENT)) {
            onRequestAgreement(prefs.getBoolean(AGREEMENT, false))
            start(activity, callback)
            return
        }
        // Runs only when no answer is stored yet.
        val html = activity.assets.open("qs_agreement.html").bufferedReader().use { it.readText() }
        val dialog = AgreementDialog(activity, html)
        // Both buttons lead here, so refusing does not stop initialisation. start still runs,
        // after the channels have been told the answer was refused. The answer is stored first, so
        // the next init skips the dialog.
        val answer = { granted: Boolean ->
            prefs.edit().putBoolean(AGREEMENT, granted).apply()
            onRequestAgreement(granted)
            dialog.dismiss()
            start(activity, callback)
        }
        dialog.btnConfirm.setOnClickListener { answer(true) }
        dialog.btnCancel.setOnClickListener { answer(false) }
        dialog.show()
    }

    /**
     * onRequestAgreement has already run by the time this is called, so each channel knows the
     * agreement answer before onInitialize.
     */
    private fun start(activity: Activity, callback: IImplCallback) {
        // Every kept channel must implement ILifecycle, or the cast throws ClassCastException.
        channels.forEach {
            it.onInitialize(activity.application)
            (it as ILifecycle).onGameActivityCreate(activity)
        }
        // The last non-empty id wins. With ids "a", "" and "c", AnalyticsRecord.channelId becomes
        // "c". When every id is empty, the value it had before stays.
        channels.map { it.getChannelId() }.lastOrNull { it.isNotEmpty() }?.let { AnalyticsRecord.channelId = it }
        // One init event is recorded for each kept channel, carrying that channel's config.
        channels.forEach { AnalyticsRecord.recordInitEvent(activity, it.getConfig()) }
        // Only verified cached orders are reported as billing, and on the UI thread. The amount
        // comes from the cached order.
        PollingOrder.instance.pollCachedOrders(activity) { order, verified ->
            if (verified) activity.runOnUiThread {
                reportBilling(activity, order.orderId, QSChargeInfo().apply { orderId = order.orderId; amount = order.amount })
            }
        }
        // The game is told code 0 here, whatever the agreement answer was.
        callback.onResult(0, "初始化成功")
    }

    /**
     * Records the purchase once for AnalyticsRecord, then once for each channel.
     */
    private fun reportBilling(context: Context, orderId: String, chargeInfo: QSChargeInfo) {
        AnalyticsRecord.recordBillingEvent(context, orderId, chargeInfo)
        channels.forEach { it.onBillingFinish(context, orderId, chargeInfo) }
    }

    fun login(activity: Activity, callback: IImplCallback) {
        // The callback is stored statically, so each login call replaces the one before it. It
        // must be set before the activity starts, because the login screen answers through it.
        V3LoginActivity.loginCallback = object : IImplCallback {
            override fun onResult(code: Int, msg: String) {
                if (code == 0) {
                    // On code 0, msg holds the login data as JSON. optInt gives 0 when is_new is
                    // missing, which counts as an existing user. A new user records a register
                    // event before the login event.
                    if (JSONObject(msg).optInt("is_new") == 1) {
                        AnalyticsRecord.recordRegisterEvent(activity)
                        channels.forEach { it.onRegister(activity, SdkLoginInfo.openId) }
                    }
                    AnalyticsRecord.recordLoginEvent(activity)
                    channels.forEach { it.onLogin(activity, SdkLoginInfo.openId) }
                }
                // Non-zero codes skip the analytics and go straight to the game.
                callback.onResult(code, msg)
            }
        }
        activity.startActivity(Intent(activity, V3LoginActivity::class.java))
    }

    /**
     * Clears the signed-in user before telling the channels, then answers 0 at once.
     */
    fun logout(activity: Activity, callback: IImplCallback) {
        SdkLoginInfo.clear()
        channels.forEach { it.onLogout(activity) }
        callback.onResult(0, "注销成功")
    }

    /**
     * The server creates the order first. On success its data carries order_id, notify_url and
     * charge_url/loading_url, and may carry amount. The caller's chargeInfo is changed to hold the
     * new order id and orderBean.
     */
    fun charge(activity: Activity, chargeInfo: QSChargeInfo, callback: IImplCallback) {
        SdkRequest.getInstance().createOrder(activity, chargeInfo, object : IRequestCallback {
            override fun onResponse(resultInfo: ResultInfo) {
                // A failed order creation hands the server's code and message to the game
                // unchanged.
                if (resultInfo.code != 0) {
                    callback.onResult(resultInfo.code, resultInfo.msg)
                    return
                }
                val data = JSONObject(resultInfo.data)
                val orderId = data.getString("order_id")
                chargeInfo.orderId = orderId
                chargeInfo.orderBean = QSChargeInfo.OrderBean(orderId, data.getString("notify_url"))
                // A non-empty channel id sends the charge to that channel's proxy, invoked by
                // reflection on a method named charge that takes Activity, QSChargeInfo and
                // IImplCallback. An empty id opens the web charge page instead.
                val channelId = ParamsUtils.getQSChannelId(activity)
                if (channelId.isNotEmpty()) {
                    ChannelProxyInvoker.obtainProxy(channelId)
                    ChannelProxyInvoker.invokeVoid(
                        "charge",
                        arrayOf(Activity::class.java, QSChargeInfo::class.java, IImplCallback::class.java),
                        arrayOf(activity, chargeInfo, object : IImplCallback {
                            override fun onResult(code: Int, msg: String) {
                                // Billing is reported only on code 0, but the game always receives
                                // the code and message.
                                if (code == 0) reportBilling(activity, orderId, chargeInfo)
                                callback.onResult(code, msg)
                            }
                        })
                    )
                    return
                }
                // The page answers on its own thread, and the order's query from an IO one.
                ChargeManager.instance.showCharge(activity, data.getString("charge_url"), data.getString("loading_url")) { code, msg ->
                    activity.runOnUiThread {
                        // The page's code 1 means it reports a payment, 0 means it was not paid,
                        // and any other code passes the page's message on with -1.
                        when (code) {
                            1 -> {
                                // The server's amount is used when present. Without it the
                                // requested amount is used, so a request of 600 gives an order of
                                // 600.
                                val order = OrderInfo(orderId, data.optInt("amount", chargeInfo.amount))
                                // The order is saved before polling starts; start polls cached
                                // orders on every init.
                                PollingOrder.instance.saveOrder(order)
                                PollingOrder.instance.startPolling(activity, order) { _, verified ->
                                    activity.runOnUiThread {
                                        // The game gets 0 only after the server verifies the
                                        // order. An unverified order answers -1.
                                        if (verified) {
                                            reportBilling(activity, orderId, chargeInfo)
                                            callback.onResult(0, msg)
                                        } else {
                                            callback.onResult(-1, "订单未到账")
                                        }
                                    }
                                }
                            }
                            0 -> callback.onResult(-1, "未支付")
                            else -> callback.onResult(-1, msg)
                        }
                    }
                }
            }
        })
    }

    /**
     * AnalyticsRecord is updated before the channels, so events they trigger see the new value.
     */
    override fun onRequestAgreement(isGranted: Boolean) {
        AnalyticsRecord.isGranted = isGranted
        channels.forEach { it.onRequestAgreement(isGranted) }
    }

    /**
     * Channels that do not implement IRoleAction are skipped. The same holds for the two role
     * calls below.
     */
    override fun roleLauncher(activity: Activity, roleInfo: QSRoleInfo) {
        channels.filterIsInstance<IRoleAction>().forEach { it.onRoleLauncher(activity, roleInfo) }
    }

    override fun roleCreate(activity: Activity, roleInfo: QSRoleInfo) {
        channels.filterIsInstance<IRoleAction>().forEach { it.onRoleCreate(activity, roleInfo) }
    }

    override fun roleUpgrade(activity: Activity, roleInfo: QSRoleInfo) {
        channels.filterIsInstance<IRoleAction>().forEach { it.onRoleUpgrade(activity, roleInfo) }
    }

    /**
     * Filters on ILifecycle, where start casts every channel to it.
     */
    fun onResume(activity: Activity) {
        channels.filterIsInstance<ILifecycle>().forEach { it.onResume(activity) }
    }

    fun onPause(activity: Activity) {
        channels.filterIsInstance<ILifecycle>().forEach { it.onPause(activity) }
    }

    fun onDestroy(activity: Activity) {
        channels.filterIsInstance<ILifecycle>().forEach { it.onDestroy(activity) }
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Without a channel id there is no channel proxy to forward to, so the result is dropped.
        if (ParamsUtils.getQSChannelId(activity).isEmpty()) return
        // The Int parameter types are given as java.lang.Integer, the boxed form the arguments
        // travel in. data may be null, hence the unchecked cast from Array<Any?>.
        @Suppress("UNCHECKED_CAST")
        ChannelProxyInvoker.invokeVoid(
            "onActivityResult",
            arrayOf(Activity::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Intent::class.java),
            arrayOf(activity, requestCode, resultCode, data) as Array<Any>
        )
    }
}

/*
 * Adapts the Baidu action SDK to IAnalytics and ILifecycle. The constructor pulls sdkid and
 * sdk_key from the "bd" section of the config text. onInitialize starts the SDK only when both are
 * non-empty. onGameActivityCreate later supplies the OAID and privacy status and turns clip back
 * on. Register, login and purchase map to Baidu actions, and the lifecycle hooks do nothing.
 */
package cn.elrero.gamesdk.core.impl.analytics.channel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import cn.elrero.gamesdk.base.msa.MsaDeviceIdsHandler
import cn.elrero.gamesdk.core.entity.ChargeInfo
import cn.elrero.gamesdk.core.ext.countDown
import cn.elrero.gamesdk.core.impl.analytics.IAnalytics
import cn.elrero.gamesdk.core.impl.analytics.ILifecycle
import cn.elrero.gamesdk.core.utils.ConfigReader
import cn.yyxx.support.JsonUtils
import cn.yyxx.support.hawkeye.LogUtils
import com.baidu.mobads.action.BaiduAction
import org.json.JSONException
import org.json.JSONObject

/**
 * Throws JSONException if the config text is not valid JSON or "bd" is not an object; missing keys
 * just leave the fields empty.
 */
class AnalyticsImplBaidu @Throws(JSONException::class) constructor(context: Context) : IAnalytics, ILifecycle {

	private var config: JSONObject? = null
	private var agreementGranted = false
	private var sdkId: String = ""
	private var sdkKey: String = ""
	init {
		val conf = ConfigReader.readConfig(context)
		if (!TextUtils.isEmpty(conf)) {
			val cfg = JSONObject(conf)
			if (JsonUtils.hasJsonKey(cfg, "bd")) {
				config = cfg.getJSONObject("bd")
				config?.let {
					if (JsonUtils.hasJsonKey(it, "sdkid")) {
						sdkId = it.getString("sdkid")
					}
					if (JsonUtils.hasJsonKey(it, "sdk_key")) {
						sdkKey = it.getString("sdk_key")
					}
				}
			}
		}
	}

	override fun onRequestAgreement(isGranted: Boolean) {
		agreementGranted = isGranted
	}

	override fun onInitialize(application: Application): Boolean {
		var ready = !TextUtils.isEmpty(sdkId) && !TextUtils.isEmpty(sdkKey)
		if (ready) {
			BaiduAction.enableClip(false)//关闭百度粘性功能
			if (LogUtils.DEBUG) {
				BaiduAction.setPrintLog(true)
			}
			BaiduAction.disenableMiit(true)
			// sdkid must be a decimal number, since toLong throws NumberFormatException otherwise;
			// for example "12345" becomes 12345L.
			BaiduAction.init(application, sdkId.toLong(), sdkKey)
			BaiduAction.setActivateInterval(application, 30)
		}
		return ready
	}

	override fun onRegister(context: Context, openId: String): Boolean {
		BaiduAction.logAction("REGISTER")
		return true
	}

	override fun onLogin(context: Context, openId: String): Boolean {
		BaiduAction.logAction("LOGIN")
		return true
	}

	override fun onLogout(context: Context) {
	}

	override fun onBillingFinish(
		context: Context,
		orderId: String,
		chargeInfo: ChargeInfo
	): Boolean {
		val params = JSONObject()
		params.put("purchase_money", chargeInfo.amount)
		BaiduAction.logAction("PURCHASE", params)
		return true
	}

	override fun onResume(activity: Activity) {
	}

	override fun onPause(activity: Activity) {
	}

	override fun onDestroy(activity: Activity) {
	}

	/**
	 * Falls back to a new empty object when no "bd" section was found, so callers never get null.
	 */
	override fun getConfig(): JSONObject = config?:JSONObject()

	override fun getChannelId(): String = ""

	override fun onGameActivityCreate(activity: Activity): Boolean {
		if (!TextUtils.isEmpty(MsaDeviceIdsHandler.oaid)) {
			LogUtils.i("已经获取oaid: " + MsaDeviceIdsHandler.oaid + " ")
			BaiduAction.setOaid(MsaDeviceIdsHandler.oaid)
			BaiduAction.setPrivacyStatus(if (agreementGranted) 1 else 0)
			BaiduAction.enableClip(true)
		} else {
			// wait 5 s for the OAID, then hand it to Baidu
			countDown(5,
				{time ->
					LogUtils.i("等待获取oaid: " + time + " s ")
				},{
					// Whatever OAID exists after the countdown is passed on, even if it is still
					// empty, and agreementGranted is read now rather than when the countdown
					// started.
					BaiduAction.setOaid(MsaDeviceIdsHandler.oaid)
					BaiduAction.setPrivacyStatus(if (agreementGranted) 1 else 0)
					BaiduAction.enableClip(true)
				})
		}
		// Returns true in both branches, even before the deferred hand-over has run.
		return true
	}

}

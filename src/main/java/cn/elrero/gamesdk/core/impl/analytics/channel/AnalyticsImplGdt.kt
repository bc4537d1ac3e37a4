/*
 * Adapts the Tencent GDT action SDK to IAnalytics and ILifecycle. The constructor reads the "gdt"
 * config section and the VasDolly channel. onInitialize never starts anything; the SDK is
 * initialized only in onGameActivityCreate, when trackId and trackKey are both present, and a
 * START_APP action follows. Register, login, purchase and each resume send GDT actions, and
 * consent is exposed through a PrivateController that reads agreementGranted.
 */
package cn.elrero.gamesdk.core.impl.analytics.channel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import cn.elrero.gamesdk.base.utils.UUIDUtils
import cn.elrero.gamesdk.core.entity.ChargeInfo
import cn.elrero.gamesdk.core.impl.analytics.IAnalytics
import cn.elrero.gamesdk.core.impl.analytics.ILifecycle
import cn.elrero.gamesdk.core.utils.ConfigReader
import cn.yyxx.support.JsonUtils
import com.qq.gdt.action.GDTAction
import com.qq.gdt.action.PrivateController
import com.tencent.vasdolly.helper.ChannelReaderUtil
import org.json.JSONObject

class AnalyticsImplGdt(context: Context) : IAnalytics, ILifecycle{

	private var config: JSONObject? = null
	private var accountId: String = ""
	private var appId: String = ""
	private var trackId: String = ""
	private var trackKey: String = ""
	private var channelId: String = ""
	private var agreementGranted = false

	init {
		val conf = ConfigReader.readConfig(context)
		if (!TextUtils.isEmpty(conf)) {
			val cfg = JSONObject(conf)
			if (JsonUtils.hasJsonKey(cfg, "gdt")) {
				config = cfg.getJSONObject("gdt")
				config?.let {
					if (JsonUtils.hasJsonKey(it, "account_id")) {
						accountId = it.getString("account_id")
					}
					if (JsonUtils.hasJsonKey(it, "appid")) {
						appId = it.getString("appid")
					}
					if (JsonUtils.hasJsonKey(it, "trackId")) {
						trackId = it.getString("trackId")
					}
					if (JsonUtils.hasJsonKey(it, "trackKey")) {
						trackKey = it.getString("trackKey")
					}
				}
			}
			// Read only when the config text is non-empty; a null channel becomes an empty string.
			channelId = ChannelReaderUtil.getChannel(context)?:""
		}
	}


	override fun onRequestAgreement(isGranted: Boolean) {
		agreementGranted = isGranted
	}

	/**
	 * Always false, because initialization happens in onGameActivityCreate, which has the Activity
	 * that GDTAction.init is given.
	 */
	override fun onInitialize(application: Application): Boolean = false

	override fun onResume(activity: Activity) {
		GDTAction.logAction("START_APP")
	}

	override fun onPause(activity: Activity) {
	}

	override fun onDestroy(activity: Activity) {
	}

	override fun onRegister(context: Context, openId: String): Boolean {
		// Hyphens are removed, so a standard 36-character UUID becomes a 32-character id.
		val outerActionId = UUIDUtils.getUUID(context).replace("-", "")
		val params = JSONObject()
		params.put("outer_action_id", outerActionId)
		GDTAction.logAction("REGISTER", params)
		return true
	}

	override fun onLogin(context: Context, openId: String): Boolean {
		val params = JSONObject()
		// The account openId goes under userId, and the action name is the lowercase "login".
		params.put("userId", openId)
		GDTAction.logAction("login", params)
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
		params.put("value", chargeInfo.amount)
		GDTAction.logAction("PURCHASE", params)
		return true
	}

	override fun getConfig(): JSONObject = config?:JSONObject()

	override fun getChannelId(): String {
		return channelId
	}

	override fun onGameActivityCreate(activity: Activity): Boolean {
		val ready = !TextUtils.isEmpty(trackId) && !TextUtils.isEmpty(trackKey)
		if (ready) {
			GDTAction.setPrivateController(object : PrivateController() {
				// Reads the field on every call, so a later onRequestAgreement still changes the
				// answer.
				override fun isCanUsePhoneState(): Boolean {
					return agreementGranted
				}
			})
			GDTAction.init(activity, trackId, trackKey)
			GDTAction.logAction("START_APP")
		}
		// False when either tracking value is missing, which leaves GDT uninitialized.
		return ready
	}

}

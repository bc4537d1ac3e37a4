package cn.elrero.gamesdk

import android.app.Activity
import android.content.res.AssetManager
import android.content.res.Resources
import android.os.Looper
import android.webkit.WebView
import android.view.View
import cn.elrero.gamesdk.base.entity.QSChargeInfo
import cn.elrero.gamesdk.base.entity.QSRoleInfo
import cn.elrero.gamesdk.base.internal.IImplCallback
import cn.elrero.gamesdk.base.widget.dialog.AgreementDialog
import cn.elrero.gamesdk.core.impl.analytics.AnalyticsRecord
import cn.elrero.gamesdk.core.impl.login.v3.V3LoginActivity
import cn.elrero.gamesdk.core.network.SdkJsImpl
import cn.elrero.gamesdk.core.widget.EventEditText
import cn.yyxx.support.ResUtils
import com.baidu.mobads.action.BaiduAction
import com.bytedance.applog.AppLog
import com.gism.sdk.GismSDK
import com.iqiyi.qilin.trans.QiLinTrans
import com.kwai.monitor.log.TurboAgent
import com.qq.gdt.action.GDTAction
import com.yyxx.qs.yx.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import testsupport.TestSupport.server
import testsupport.TestSupport.waitFor

@RunWith(RobolectricTestRunner::class)
class QSGameSdkTest {
    /** An app shipped without assets, so without the analytics config. */
    class BareActivity : Activity() {
        /**
         * Resolving assets from the system resources hides the app's own asset files from the SDK.
         */
        override fun getAssets(): AssetManager = Resources.getSystem().assets
    }

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val answers = mutableListOf<Pair<Int, String>>()
    private val cb = object : IImplCallback {
        override fun onResult(code: Int, msg: String) { answers += code to msg }
    }
    /**
     * One call list per channel stub, cleared together so assertions see only the current test's
     * calls.
     */
    private val calls = listOf(BaiduAction.calls, GDTAction.calls, QiLinTrans.calls, AppLog.calls, TurboAgent.calls, GismSDK.calls)

    /**
     * Checks that init shows the agreement dialog and gives no answer until a button is clicked;
     * either button closes it and answers code 0, which is removed so later assertions start from
     * an empty list.
     */
    private fun init(grant: Boolean = true): AgreementDialog {
        server()
        calls.forEach { it.clear() }
        QSGameSdk.init(activity, false, cb)
        val dialog = ShadowDialog.getLatestDialog() as AgreementDialog
        assertTrue(answers.isEmpty())
        (if (grant) dialog.btnConfirm else dialog.btnCancel).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(0, answers.removeAt(0).first)
        return dialog
    }

    /**
     * Parses the server's recorded events as a JSON array and keeps those whose "event" equals
     * name.
     */
    private fun events(name: String) = JSONArray(server().events()).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }.filter { it.getString("event") == name }

    private fun charge(): QSChargeInfo {
        val info = QSChargeInfo().apply { amount = 600 }
        QSGameSdk.charge(activity, info, cb)
        // orderId is filled in by the SDK once the order exists on the server, so waiting on it
        // waits for order creation.
        waitFor { info.orderId.isNotEmpty() }
        return info
    }

    /** Plays the charge page's part. */
    private fun page(code: Int, message: String) {
        val web = ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.qs_core_webview)!!
        // Counts the answers first so the wait ends on the one the page callback adds.
        val n = answers.size
        (shadowOf(web).getJavascriptInterface("jimiJS") as SdkJsImpl).callback(code, message)
        waitFor { answers.size > n }
    }

    @Test
    fun grantedAgreementReachesTheChannelsThatStartAndReport_andIsAskedOnce() {
        val before = events("init").size
        val dialog = init()
        assertTrue(AnalyticsRecord.isGranted)
        assertTrue(GDTAction.privateController.isCanUsePhoneState)
        assertTrue(QiLinTrans.calls.any { it.startsWith("init iqapp0001 iqchannel0001") })
        // A granted agreement sends six more init events to the server.
        waitFor { events("init").size == before + 6 }
        // The params of those init events match the entries of qs_analytics.json, one per
        // top-level key.
        val config = JSONObject(activity.assets.open("qs_analytics.json").reader().readText())
        assertEquals(config.keys().asSequence().map { config.getJSONObject(it).toString() }.toSet(),
            events("init").drop(before).map { it.getJSONObject("params").toString() }.toSet())

        QSGameSdk.init(activity, false, cb)
        // A second init shows no new dialog and answers success straight away.
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertEquals(listOf(0 to "初始化成功"), answers)
    }

    @Test
    fun refusedAgreementReachesTheRecordAndTheChannels() {
        init(false)
        assertFalse(AnalyticsRecord.isGranted)
        assertFalse(GDTAction.privateController.isCanUsePhoneState)
        assertTrue(QiLinTrans.calls.none { it.startsWith("init") })
        // Advances six seconds of main-looper time so delayed channel work has run before Baidu's
        // calls are checked.
        repeat(6) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        assertTrue("enableClip true" in BaiduAction.calls && "setPrivacyStatus 1" !in BaiduAction.calls)
    }

    @Test
    fun withoutAnalyticsConfigNoChannelIsKept() {
        init()
        calls.forEach { it.clear() }
        val bare = Robolectric.buildActivity(BareActivity::class.java).setup().get()
        // Without the analytics config, init, the role report, the resume and logout all go
        // through the SDK with no channel stub receiving any call.
        QSGameSdk.init(bare, false, cb)
        QSGameSdk.roleCreate(bare, QSRoleInfo())
        QSGameSdk.onResume(bare)
        QSGameSdk.logout(bare, cb)
        // The first answer comes from init on the bare activity, since init() already removed its
        // own.
        assertEquals(listOf(0 to "初始化成功", 0 to "注销成功"), answers)
        assertTrue(calls.all { it.isEmpty() })
    }

    @Test
    fun webChargePaidAndVerifiedIsReportedAndAnswered() {
        init()
        val info = charge()
        server().markPaid(info.orderId)
        // A paid order on the server plus page code 1005 with "1" answers success.
        page(1005, "1")
        assertEquals(listOf(0 to "支付流程完成"), answers)
        // The charge amount of 600 reaches TurboAgent as 6.0, a hundredth of the amount.
        assertTrue(TurboAgent.calls.contains("onPay 6.0"))
        waitFor { events("pay").any { it.getJSONObject("params").getString("orderId") == info.orderId } }
    }

    @Test
    fun webChargeNotPaid_pageMessage_orUnverifiedAnswerFailure() {
        init()
        charge()
        page(1005, "0")
        charge()
        page(1006, "余额不足")
        charge()
        page(1005, "1")
        // Page code 1005 with "0" answers "未支付"; code 1006 passes the page's message through; code
        // 1005 with "1" on an order the server has not marked paid answers "订单未到账". All three
        // answer -1.
        assertEquals(listOf(-1 to "未支付", -1 to "余额不足", -1 to "订单未到账"), answers)
        assertTrue(TurboAgent.calls.none { it.startsWith("onPay") })
    }

    @Test
    fun roleEventsReachTheChannelsThatTakeThem() {
        init()
        val role = QSRoleInfo().apply { roleName = "剑客"; roleLevel = "3" }
        QSGameSdk.roleCreate(activity, role)
        QSGameSdk.roleUpgrade(activity, role)
        QSGameSdk.roleLauncher(activity, role)
        assertTrue(TurboAgent.calls.containsAll(listOf("onGameCreateRole 剑客", "onGameUpgradeRole 3")))
        assertTrue(QiLinTrans.calls.any { it.startsWith("uploadTrans upgrade") && "剑客" in it })
        // AppLog receives the three events in the order the role calls were made.
        assertEquals(listOf("create_gamerole", "update_level", "enter_server"),
            AppLog.calls.filter { it.startsWith("onEventV3") }.map { it.split(" ")[1] })
    }

    @Test
    fun registrationThroughTheLoginScreenReportsRegisterAndLogin() {
        init()
        val before = events("login").size
        QSGameSdk.login(activity, cb)
        val login = Robolectric.buildActivity(V3LoginActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        fun find(name: String) = login.findViewById<View>(ResUtils.getResId(login, name, "id"))!!
        // Views are found by resource name through ResUtils.
        find("qs_v3_btn_start_register").performClick()
        (find("qs_v3_eet_account") as EventEditText).editText.setText("u" + System.nanoTime())
        (find("qs_v3_eet_pwd") as EventEditText).editText.setText("secret1")
        find("qs_v3_btn_register").performClick()
        waitFor { answers.isNotEmpty() }
        // A registration reports to TurboAgent as onRegister and to QiLinTrans as a login upload.
        assertTrue(TurboAgent.calls.contains("onRegister") && QiLinTrans.calls.contains("uploadTrans login"))
        // The server records one more login event and a register event.
        waitFor { events("login").size == before + 1 && events("register").isNotEmpty() }
    }
}

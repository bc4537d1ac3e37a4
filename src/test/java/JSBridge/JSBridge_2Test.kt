package JSBridge

import DiaLog.YxCustomExitGameDialog
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.BatteryManager
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import cn.elrero.gamesdk.base.widget.dialog.AgreementDialog
import cn.elrero.gamesdk.core.impl.login.v3.V3LoginActivity
import cn.elrero.gamesdk.core.network.SdkJsImpl
import cn.elrero.gamesdk.core.widget.EventEditText
import cn.elrero.gamesdk.core.widget.VerifyCodeEditText
import com.bytedance.applog.AppLog
import com.yyxx.qs.yx.R
import layaair.game.browser.ExportJavaFunction
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.TestSupport
import testsupport.TestSupport.waitFor
import yxActivity.YxMainActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class JSBridge_2Test {
    private val calls = ExportJavaFunction.calls
    private lateinit var activity: YxMainActivity

    /** What JS last got under name. */
    private fun js(name: String) = calls.lastOrNull { it.startsWith("$name ") }?.substringAfter(' ')

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Confirms the agreement dialog that the activity's startup opened, then waits for the init
     * answer that follows it.
     */
    private fun agree() {
        (ShadowDialog.getLatestDialog() as AgreementDialog).btnConfirm.performClick()
        waitFor { js("initSDK") != null }
    }

    @Before
    fun start() {
        // The server is started before the activity, because building the activity begins SDK
        // initialisation.
        TestSupport.server()
        calls.clear()
        // Reset because the flag is static and would otherwise carry a finished init into the next
        // test.
        JSBridge_2.sdkInit = false
        activity = Robolectric.buildActivity(YxMainActivity::class.java).setup().get()
    }

    @Test
    fun startInitsTheSdkAfterTheAgreementAndHidesTheSplash() {
        assertTrue(JSBridge_2.dialog.isShowing)
        JSBridge_2.initSDK()
        idle()
        // Before the agreement is accepted, a JS initSDK gets no answer.
        assertNull(js("initSDK"))
        agree()
        calls.clear()
        JSBridge_2.initSDK()
        idle()
        // Once init has finished, a second JS call is answered at once with an empty value.
        assertEquals(listOf("initSDK "), calls)
        JSBridge_2.hideSplash()
        assertFalse(JSBridge_2.dialog.isShowing)
        val flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // After hideSplash the decor view carries the hide-navigation and sticky-immersive flags
        // that updateUI sets.
        assertEquals(flags, activity.window.decorView.systemUiVisibility and flags)
    }

    @Test
    fun eventsReachTheirRegisteredNames() {
        JSBridge_2.onShow()
        JSBridge_2.onLogout()
        JSBridge_2.onSendError("TypeError", "at f")
        // Events go to JS under their name plus "Register"; a call without arguments sends null,
        // and onSendError joins its two arguments with no separator.
        assertEquals(listOf("onShowRegister null", "onLogoutRegister null", "onSendErrorRegister TypeErrorat f"), calls)
    }

    @Test
    fun idsComeFromTheManifestAndSettings() {
        val got = listOf(JSBridge_2.getOID(), JSBridge_2.isTestOid(), JSBridge_2.getAppid(),
            JSBridge_2.getClientVersion(), JSBridge_2.getGCID())
        assertEquals(listOf("qs_yx_oid_1001", "1", "10086", "1.0.0", "1001"), got)
        // With the GAME_OID meta-data removed, getOID answers an empty string.
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).applicationInfo!!.metaData.remove("GAME_OID")
        assertEquals("", JSBridge_2.getOID())
        assertFalse(JSBridge_2.isDebug())
        // isDebug follows the application's FLAG_DEBUGGABLE bit as it stands at call time.
        activity.applicationInfo.flags = activity.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        assertTrue(JSBridge_2.isDebug())
    }

    @Test
    fun storageKeepsTheDeviceIdUntilCleared() {
        val id = JSBridge_2.getDeviceId()
        // The device id is created once and then read back unchanged.
        assertEquals(id, JSBridge_2.getDeviceId())
        JSBridge_2.setItem("""{"key":"k","value":"v"}""")
        JSBridge_2.setItem("""{"key":"","value":"x"}""")
        JSBridge_2.setItem("not json")
        assertEquals("v", JSBridge_2.getItem("k"))
        // Neither the empty key nor the non-JSON payload was stored; the preferences hold only the
        // device id under "uuid" and "k".
        assertEquals(setOf("uuid", "k"), activity.getSharedPreferences("localStorage", 0).all.keys)
        JSBridge_2.removeItem("k")
        assertEquals("", JSBridge_2.getItem("k"))
        JSBridge_2.clearStorage()
        // Clearing storage also removes "uuid", so the next call creates a different id.
        assertNotEquals(id, JSBridge_2.getDeviceId())
    }

    @Test
    fun emptyClipboardDataLeavesTheClipboard() {
        JSBridge_2.setClipboardData("abc")
        // An empty string leaves the previous clip in place.
        JSBridge_2.setClipboardData("")
        val clipboard = activity.getSystemService(ClipboardManager::class.java)!!
        assertEquals("abc", clipboard.primaryClip!!.getItemAt(0).text)
    }

    private fun modal(showCancel: String): YxCustomExitGameDialog {
        // Title, content, cancel text, confirm text, then "1" to show the cancel button or "0" to
        // hide it.
        JSBridge_2.showModal("标题", "内容", "否", "是", showCancel)
        idle()
        return ShadowDialog.getLatestDialog() as YxCustomExitGameDialog
    }

    private fun YxCustomExitGameDialog.view(id: Int) = findViewById<TextView>(id)!!

    @Test
    fun showModalAnswersConfirmAndCancel() {
        val dialog = modal("1")
        val texts = listOf(R.id.yx_dialog_title, R.id.yx_dialog_content, R.id.yx_dialog_cancel, R.id.yx_dialog_confirm)
        assertEquals(listOf("标题", "内容", "否", "是"), texts.map { dialog.view(it).text.toString() })
        dialog.view(R.id.yx_dialog_confirm).performClick()
        // Confirm answers "1" and closes the dialog; cancel answers "0".
        assertEquals("1", js("showModal"))
        assertFalse(dialog.isShowing)
        modal("1").view(R.id.yx_dialog_cancel).performClick()
        assertEquals("0", js("showModal"))
        assertEquals(View.GONE, modal("0").view(R.id.yx_dialog_cancel).visibility)
    }

    @Test
    fun toastVibrationAndUrl() {
        JSBridge_2.showToast("你好")
        idle()
        assertEquals("你好", ShadowToast.getTextOfLatestToast())
        JSBridge_2.vibrateShort("short")
        // Matches the fixed 15 ms of YxMainActivity.vibrateShort.
        assertEquals(15L, shadowOf(activity.getSystemService(Vibrator::class.java)).milliseconds)
        JSBridge_2.openUrl("https://localhost/help")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://localhost/help", intent.dataString)
    }

    @Test
    fun deviceInfo() {
        shadowOf(activity.getSystemService(BatteryManager::class.java)).apply {
            setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80)
            setIsCharging(true)
        }
        JSBridge_2.getBatteryInfo()
        assertEquals("""{"level":80,"isCharging":true}""", js("getBatteryInfo"))
        ShadowBuild.setModel("X1")
        ShadowBuild.setBrand("QS")
        assertEquals(listOf("X1", "QS", "android"), listOf(JSBridge_2.getModel(), JSBridge_2.getBrand(), JSBridge_2.platform()))
        // The xhdpi qualifier gives density 2, so the 400dp by 800dp screen is reported in pixels
        // as 800 by 1600.
        assertEquals("""{"width":800,"height":1600,"density":2}""", JSBridge_2.getWindowInfo())
    }

    @Test
    fun loginSdkAnswersWithTheLoginData() {
        agree()
        JSBridge_2.loginSDK()
        idle()
        val intent = shadowOf(activity).nextStartedActivity
        // The SDK's login screen is built from the intent the bridge started, then filled in by
        // hand through the mobile path.
        val login = Robolectric.buildActivity(V3LoginActivity::class.java, intent).setup().get()
        login.findViewById<View>(R.id.qs_v3_btn_start_mobile)!!.performClick()
        val phone = "13800000009"
        login.findViewById<EventEditText>(R.id.qs_v3_eet_phone)!!.editText.setText(phone)
        val sms = login.findViewById<VerifyCodeEditText>(R.id.qs_v3_vc_sms)!!
        sms.button.performClick()
        waitFor { TestSupport.server().smsCode(phone).isNotEmpty() }
        sms.editText.setText(TestSupport.server().smsCode(phone))
        login.findViewById<View>(R.id.qs_v3_btn_login)!!.performClick()
        waitFor { js("loginSDK") != null }
        val answer = JSONObject(js("loginSDK")!!)
        assertEquals(0, answer.getInt("code"))
        assertEquals(phone, answer.getJSONObject("data").getString("account"))
    }

    @Test
    fun payAnswersOnceTheOrderIsPaid() {
        agree()
        JSBridge_2.pay("""{"cpOrderId":"cp1","productId":"p1","productName":"60钻石","amount":600,"roleId":"r1"}""")
        // The charge page is a WebView inside a dialog; the wait covers the order being created on
        // the server first.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<WebView>(R.id.qs_core_webview) != null }
        val web = shadowOf(ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.qs_core_webview))
        // The order id is read from the page URL after "order_id=" and marked paid on the server
        // before the page reports success.
        assertTrue(TestSupport.server().markPaid(web.lastLoadedUrl.substringAfter("order_id=")))
        (web.getJavascriptInterface("jimiJS") as SdkJsImpl).callback(1005, "1")
        waitFor { js("pay") != null }
        assertEquals(0, JSONObject(js("pay")!!).getInt("code"))
    }

    @Test
    fun rolesReachTheSdkAndLogoutAnswersJs() {
        agree()
        // Cleared after agree() so that only the three role reports are counted.
        AppLog.calls.clear()
        val role = """{"roleId":"r1","roleName":"Ann","roleLevel":"3","serverNo":"1","serverName":"S1"}"""
        JSBridge_2.roleCreate(role)
        JSBridge_2.roleLauncher(role)
        JSBridge_2.roleUpgrade(role)
        idle()
        val events = AppLog.calls.filter { it.startsWith("onEventV3") }
        // Each role call produces one onEventV3, in the order of the calls.
        assertEquals(listOf("create_gamerole", "enter_server", "update_level"), events.map { it.split(' ')[1] })
        // The role fields reach the event under the keys "roleid" and "zoneName", taken from
        // roleId and serverName.
        assertTrue(events.all { "\"roleid\":\"r1\"" in it && "\"zoneName\":\"S1\"" in it })
        calls.clear()
        JSBridge_2.logoutSDK()
        idle()
        // Logout reaches JS as the onLogout event with a null value, not as a "logoutSDK" answer.
        assertEquals(listOf("onLogoutRegister null"), calls)
    }
}

/*
 * Drives V3LoginActivity against the local test server. From a start panel the user picks phone
 * login or registration. The outcome reaches the static loginCallback as a code and JSON text.
 * Views are found by resource name through ResUtils, and because server answers arrive
 * asynchronously the tests wait with waitFor and read toasts. NATIVE graphics mode lets the
 * registration record page be drawn into a real bitmap and saved.
 */
package cn.elrero.gamesdk.core.impl.login.v3

import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore.Images.Media
import android.text.InputType
import android.view.View
import android.widget.Button
import cn.elrero.gamesdk.base.internal.IImplCallback
import cn.elrero.gamesdk.core.entity.SdkLoginInfo
import cn.elrero.gamesdk.core.impl.login.v3.fragment.V3RecordFragment
import cn.elrero.gamesdk.core.widget.EventEditText
import cn.elrero.gamesdk.core.widget.VerifyCodeEditText
import cn.yyxx.support.ResUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import testsupport.TestSupport.server
import testsupport.TestSupport.waitFor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class V3LoginActivityTest {
    private val answers = mutableListOf<Pair<Int, String>>()
    private lateinit var activity: V3LoginActivity

    @Before
    fun setUp() {
        server()
        // JUnit makes a new test instance per method, so answers starts empty; the static callback
        // is pointed at it before the activity is built.
        V3LoginActivity.loginCallback = object : IImplCallback {
            override fun onResult(code: Int, msg: String) { answers += code to msg }
        }
        activity = Robolectric.buildActivity(V3LoginActivity::class.java).setup().get()
    }

    /**
     * Ids are resolved by name at run time, so a renamed id fails here through the non-null
     * assertion rather than at compile time.
     */
    private fun <T : View> find(name: String): T = activity.findViewById(ResUtils.getResId(activity, name, "id"))!!
    private fun edit(name: String) = find<EventEditText>(name).editText
    /**
     * Null while no toast has been shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun phoneLoginWithTheSmsCodeFinishesAndHandsOnTheLogin() {
        find<Button>("qs_v3_btn_start_mobile").performClick()
        // Choosing the mobile button hides the start panel.
        assertEquals(View.GONE, find<View>("qs_v3_ll_start").visibility)
        edit("qs_v3_eet_phone").setText("13800000001")
        val sms = find<VerifyCodeEditText>("qs_v3_vc_sms")
        // Requesting a code shows a sent toast, then puts a 60s countdown on the button and
        // disables it.
        sms.button.performClick()
        waitFor { toast() == "验证码已发送" }
        assertEquals("60s", sms.button.text.toString())
        assertFalse(sms.button.isEnabled)

        // The server's record of the code sent to this number is typed in, so the login is
        // accepted.
        sms.editText.setText(server().smsCode("13800000001"))
        find<Button>("qs_v3_btn_login").performClick()
        waitFor { activity.isFinishing }
        assertEquals(0, answers.single().first)
        // The open id is qs_ followed by the phone number, and the same JSON text is kept in
        // SdkLoginInfo.loginData.
        assertEquals("qs_13800000001", JSONObject(answers.single().second).getString("openid"))
        assertEquals(answers.single().second, SdkLoginInfo.loginData)
        assertTrue(toast()!!.startsWith("13800000001"))
    }

    @Test
    fun wrongPhoneOrEmptyCodeIsRefused() {
        find<Button>("qs_v3_btn_start_mobile").performClick()
        // A number starting with 2 fails the phone check, and the refusal toast is read without
        // waiting, so it is shown synchronously.
        edit("qs_v3_eet_phone").setText("23800000000")
        find<VerifyCodeEditText>("qs_v3_vc_sms").button.performClick()
        assertEquals("请输入正确的手机号", toast())
        edit("qs_v3_eet_phone").setText("13800000002")
        // A valid number with no code is refused with a toast and the activity stays open.
        find<Button>("qs_v3_btn_login").performClick()
        assertEquals("请输入验证码", toast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun registrationShowsTheRecordPageWhoseButtonSavesAPicture() {
        // The nanoTime suffix keeps the account unused on the shared server across tests and runs.
        val account = "u" + System.nanoTime()
        find<Button>("qs_v3_btn_start_register").performClick()
        edit("qs_v3_eet_account").setText(account)
        edit("qs_v3_eet_pwd").setText("secret1")
        find<Button>("qs_v3_btn_register").performClick()
        waitFor { answers.isNotEmpty() }
        // Registration reports code 0 but does not finish the activity: the container now holds
        // V3RecordFragment.
        val record = activity.supportFragmentManager.findFragmentById(ResUtils.getResId(activity, "qs_v3_fl_container", "id"))
        assertTrue(record is V3RecordFragment)
        assertFalse(activity.isFinishing)
        assertEquals(0, answers.single().first)
        // The record page reuses the account and password fields, prefixed with account and
        // password labels.
        assertEquals("账号：$account", edit("qs_v3_eet_account").text.toString())
        assertEquals("密码：secret1", edit("qs_v3_eet_pwd").text.toString())

        // Waiting for layout gives the fragment's view a size to capture.
        waitFor { record!!.view!!.width > 0 }
        // Enter saves one picture into MediaStore external images, whose width matches the record
        // view. It toasts that the screenshot was saved, and only then finishes the activity.
        find<Button>("qs_v3_btn_enter").performClick()
        assertEquals(Media.EXTERNAL_CONTENT_URI, shadowOf(activity.contentResolver).insertStatements.single().uri)
        val saved = activity.contentResolver.openInputStream(Uri.parse("${Media.EXTERNAL_CONTENT_URI}/1"))!!.use { BitmapFactory.decodeStream(it) }
        assertEquals(record!!.view!!.width, saved.width)
        assertEquals("账号截图已保存", toast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refusedRegistrationStaysWithTheMessageAndBackReturnsToTheStart() {
        find<Button>("qs_v3_btn_start_register").performClick()
        edit("qs_v3_eet_account").setText("u" + System.nanoTime())
        edit("qs_v3_eet_pwd").setText("12345")
        find<Button>("qs_v3_btn_register").performClick()
        // A five-character password is refused with the 6 to 22 length message. No callback is
        // made and the typed password is kept.
        waitFor { toast() == "密码长度须为6-22位" }
        assertTrue(answers.isEmpty())
        assertEquals("12345", edit("qs_v3_eet_pwd").text.toString())

        // Back from the registration form returns to the start panel without finishing.
        find<View>("qs_v3_iv_back").performClick()
        assertEquals(View.VISIBLE, find<View>("qs_v3_ll_start").visibility)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun passwordToggleShowsAndHides() {
        find<Button>("qs_v3_btn_start_register").performClick()
        val pwd = find<EventEditText>("qs_v3_eet_pwd")
        // The icon is identified by the drawable resource its background was created from.
        val icon = { shadowOf(pwd.rightImageView.background).createdFromResId }
        assertEquals(ResUtils.getResId(activity, "qs_v3_show_img", "drawable"), icon())
        // Each tap flips between visible and hidden password input; the icon shows show_img while
        // hidden and hide_img while visible.
        pwd.rightImageView.performClick()
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.editText.inputType)
        assertEquals(ResUtils.getResId(activity, "qs_v3_hide_img", "drawable"), icon())
        pwd.rightImageView.performClick()
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.editText.inputType)
        assertEquals(ResUtils.getResId(activity, "qs_v3_show_img", "drawable"), icon())
    }
}

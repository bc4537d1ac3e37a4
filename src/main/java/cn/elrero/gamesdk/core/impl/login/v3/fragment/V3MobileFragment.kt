/*
 * Runs a phone-number and SMS-code login screen inside a V3LoginActivity. onCreateView links the
 * host activity and wires the views. The send-code button calls the SDK request, and a successful
 * send starts a 60-step countdown on that button. The login button validates both fields, then
 * hands them to the activity's view model, and closes the activity when login succeeds. Every
 * button goes through one click throttle, so rapid taps fire at most once per second.
 */
package cn.elrero.gamesdk.core.impl.login.v3.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.elrero.gamesdk.base.entity.ResultInfo
import cn.elrero.gamesdk.base.internal.IRequestCallback
import cn.elrero.gamesdk.core.ext.ToastUtils2
import cn.elrero.gamesdk.core.ext.countDown
import cn.elrero.gamesdk.core.impl.login.v3.V3LoginActivity
import cn.elrero.gamesdk.core.network.SdkRequest
import cn.elrero.gamesdk.core.widget.EventEditText
import cn.elrero.gamesdk.core.widget.VerifyCodeEditText
import cn.yyxx.support.AppUtils
import cn.yyxx.support.ResUtils

import java.util.regex.Pattern

import kotlinx.coroutines.Job

class V3MobileFragment : Fragment() {

    // 根Activity
    private lateinit var rootActivity: V3LoginActivity

    // 手机号文本栏
    private lateinit var eetPhone: EventEditText

    // 验证码文本栏
    private lateinit var vcSms: VerifyCodeEditText

    // 短信验证码倒计时
    private var countDownJob: Job? = null

    /**
     * Checks run in order (phone length, phone pattern, empty code), and the first failure stops
     * with a toast before any request is made.
     */
    private fun doMobileLogin() {
        val phone = eetPhone.editText.text.toString()
        val code = vcSms.editText.text.toString()

        // A 10-digit entry such as "1380000000" is rejected here, before the pattern check, with
        // the same message.
        if (TextUtils.isEmpty(phone) || phone.length != 11) {
            ToastUtils2.showToast(activity, "请输入正确的手机号")
            return
        }

    if (isInvalidPhone(phone)) {
      ToastUtils2.showToast(activity, "请输入正确的手机号")
      return
    }

    if (TextUtils.isEmpty(code)) {
      ToastUtils2.showToast(activity, "请输入验证码")
      return
    }

    // Only resultCode 0 shows the success tip and finishes the host, unless it is already
    // finishing; any other code leaves the screen open and does nothing here.
    rootActivity.viewModel.mobileLogin(activity, phone, code, "1") { resultCode, result ->
      if (resultCode == 0) {
        rootActivity.showLoginSuccessTips(result)
        // 结束登录activity
        if (!activity.isFinishing) {
          activity.finish()
        }
      }
    }
  }

    private fun initViews(view: View) {

        // 返回按钮
        var ivBack = view.findViewById<ImageView>(ResUtils.getResId(activity, "qs_v3_iv_back", "id"))
        ivBack.onThrottledClick(1000L) { rootActivity.onBackPressed() }

        // app名称
        var name = view.findViewById<TextView>(ResUtils.getResId(activity, "qs_comm_tv_title", "id"))
        name.text = AppUtils.getAppName(activity)

        // 手机号
        eetPhone = view.findViewById(ResUtils.getResId(activity, "qs_v3_eet_phone", "id"))
        // The phone field gets an icon and numeric-only input, so the keyboard offers digits for
        // the 11-digit check.
        eetPhone.run {
            leftImageView.setBackgroundResource(
                ResUtils.getResId(activity, "qs_v3_mobile_img", "drawable")
            )
            leftImageView.visibility = View.VISIBLE
            editText.hint = "请输入手机号码"
            editText.inputType = InputType.TYPE_CLASS_NUMBER
        }
        // 验证码
        vcSms = view.findViewById(ResUtils.getResId(activity, "qs_v3_vc_sms", "id"))
        vcSms.run {
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            // requestSmsCode repeats the phone checks itself, because this button can be used
            // before login is ever attempted.
            button.onThrottledClick(1000L) { requestSmsCode() }
        }

    // 登录
    val btnLogin =
      view.findViewById<Button>(ResUtils.getResId(activity, "qs_v3_btn_login", "id"))
    btnLogin.onThrottledClick(1000L) { doMobileLogin() }
  }

    // 防止重复点击：距上次响应不足 interval 毫秒的点击被忽略
    private inline fun View.onThrottledClick(interval: Long, crossinline action: () -> Unit) {
        // Each call makes its own listener, so every view keeps a separate lastClickTime starting
        // at 0, which lets the first click through. With interval 1000, clicks at 5000 and 6100
        // run, while one at 5600 is dropped and does not move the timer.
        setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime >= interval) {
                    lastClickTime = now
                    action()
                }
            }
        })
    }

    private fun isInvalidPhone(num: String): Boolean {
        val compile = Pattern.compile("^[1]\\d{10}$")  //正则表达式
        val matcher = compile.matcher(num)
        // The pattern takes 11 digits starting with 1, e.g. "13800000000" gives false and
        // "23800000000" gives true.
        return !matcher.matches()
    }

    private fun requestSmsCode() {
        val phone = eetPhone.editText.text.toString()
        if (TextUtils.isEmpty(phone) || phone.length != 11) {
            ToastUtils2.showToast(activity, "请输入正确的手机号")
            return
        }
        if (isInvalidPhone(phone)) {
            ToastUtils2.showToast(activity, "请输入正确的手机号")
            return
        }

        SdkRequest.getInstance().sendSmsCode(activity, phone, "1", object : IRequestCallback {
            override fun onResponse(resultInfo: ResultInfo) {
                // The countdown starts only on code 0, but the server message is shown for any
                // code when it is non-empty and the activity is still alive.
                if (resultInfo.code == 0) {
                    startCountDownJob()
                }
                if (activity != null && !activity.isFinishing) {
                    if (!TextUtils.isEmpty(resultInfo.msg)) {
                        ToastUtils2.showToast(activity, resultInfo.msg)
                    }
                }
            }

        })
    }

    private fun startCountDownJob() {
        // Cancelling the running job first keeps two countdowns from writing to the same button
        // after repeated successful sends.
        countDownJob?.cancel()
        // The first lambda shows the value it receives plus "s" and disables the button; the
        // second restores the label and re-enables it.
        countDownJob = countDown(
            60,
            {
                vcSms.button.text = "${it}s"
                vcSms.button.isEnabled = false
            },
            {
                vcSms.button.text = "获取验证码"
                vcSms.button.isEnabled = true
            }
        )
    }

    /**
     * 清空输入内容
     */
    fun clearInputs() {
        // Both fields are lateinit, so this only works after onCreateView has run.
        eetPhone.editText.setText("")
        vcSms.editText.setText("")
    }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
      // The click handlers read rootActivity, which is assigned only when the host is a
      // V3LoginActivity, so this must run before initViews.
      if(activity is V3LoginActivity){
          rootActivity = activity as V3LoginActivity
      }
      
      // attachToRoot is false because the fragment manager attaches the returned view itself.
      val view = inflater.inflate(
              ResUtils.getResId(activity, "qs_v3_login_mobile", "layout"),
              container,
              false
      )
      initViews(view)
      return view
    }

}

/*
 * Registration screen that collects an account and password, toggles password visibility from an
 * icon, and on a throttled register click passes both strings to the host activity's view model.
 * The activity finishes only when that result code is 0. The two icon ids are resolved once in
 * initView and reused by each toggle, while passwordVisible records which of the two states is
 * active, starting hidden.
 */
package cn.elrero.gamesdk.core.impl.login.v3.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import cn.elrero.gamesdk.base.ext.IntervalClickListener
import cn.elrero.gamesdk.core.impl.login.v3.V3LoginActivity
import cn.elrero.gamesdk.core.widget.EventEditText
import cn.yyxx.support.ResUtils

class V3RegisterFragment : Fragment() {

    /**
     * Read by doRegisterAccount, so registering under a host that is not V3LoginActivity throws,
     * because this field was never set.
     */
    private lateinit var rootActivity: V3LoginActivity

    private lateinit var eetAccount: EventEditText
    private lateinit var eetPwd: EventEditText

    /**
     * Hold 0 until initView resolves them; showImgRes is shown while the password is hidden, and
     * hideImgRes while it is visible.
     */
    private var showImgRes = 0
    private var hideImgRes = 0

    /**
     * False matches the password input type set in initView, and each toggle flips it together
     * with the icon and input type.
     */
    private var passwordVisible = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (activity is V3LoginActivity) {
            rootActivity = activity as V3LoginActivity
        }
        val view = inflater.inflate(
            ResUtils.getResId(activity, "qs_v3_login_register", "layout"),
            container,
            false
        )
        initView(view)
        return view
    }

    private fun initView(v: View) {
        showImgRes = ResUtils.getResId(activity, "qs_v3_show_img", "drawable")
        hideImgRes = ResUtils.getResId(activity, "qs_v3_hide_img", "drawable")

        val ivBack = v.findViewById<ImageView>(ResUtils.getResId(activity, "qs_v3_iv_back", "id"))
        ivBack.setOnClickListener(BackClickListener(ivBack, 1000L, this))

        eetAccount = v.findViewById(ResUtils.getResId(activity, "qs_v3_eet_account", "id"))
        eetAccount.editText.setHint("请输入账号")

        eetPwd = v.findViewById(ResUtils.getResId(activity, "qs_v3_eet_pwd", "id"))
        // Starts on the hidden-state icon to agree with passwordVisible being false.
        eetPwd.rightImageView.setBackgroundResource(showImgRes)
        eetPwd.rightImageView.visibility = View.VISIBLE
        eetPwd.rightImageView.setOnClickListener {
            // 处理点击事件
            togglePasswordVisibility(this, eetPwd, it)
        }
        eetPwd.editText.setHint("请输入密码6-22位")
        eetPwd.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        val btnRegister = v.findViewById<Button>(ResUtils.getResId(activity, "qs_v3_btn_register", "id"))
        btnRegister.setOnClickListener(RegisterClickListener(btnRegister, 1000L, this))
    }

    /**
     * Empties both fields only; the password visibility state and its icon are left as they are.
     */
    fun clearInputs() {
        eetAccount.editText.setText("")
        eetPwd.editText.setText("")
    }

    /**
     * Each call flips the state. For example, the first tap sets passwordVisible to true, shows
     * hideImgRes and switches to visible-password input, and a second tap reverses all three.
     */
    private fun togglePasswordVisibility(
        fragment: V3RegisterFragment,
        passwordField: EventEditText,
        view: View
    ) {
        if (fragment.passwordVisible) {
            // 隐藏密码
            fragment.passwordVisible = false
            passwordField.rightImageView.setBackgroundResource(fragment.showImgRes)
            passwordField.editText.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            // 显示密码
            fragment.passwordVisible = true
            passwordField.rightImageView.setBackgroundResource(fragment.hideImgRes)
            passwordField.editText.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }

        // 将光标移动到文本的末尾
        passwordField.editText.setSelection(fragment.eetPwd.editText.length())
    }

    /**
     * Sends the raw field text with no length or empty check in this method, so the 6–22 hint is
     * not enforced here; a nonzero code leaves the screen open for another try.
     */
    private fun doRegisterAccount() {
        val account = eetAccount.editText.text.toString()
        val pwd = eetPwd.editText.text.toString()
        // The fragment must be attached both when this is called and when the callback runs,
        // because activity is read with !! in both places.
        rootActivity.viewModel.register(activity!!, account, pwd) { code, msg ->
            if (code == 0) {
                if (!activity!!.isFinishing) {
                    activity!!.finish()
                }
            }
        }
    }

    // 注册按钮点击监听，点击后在间隔时间内不再响应
    private class RegisterClickListener(view: View, interval: Long, fragment: V3RegisterFragment) :
        IntervalClickListener(view, interval, { fragment.doRegisterAccount() })
}

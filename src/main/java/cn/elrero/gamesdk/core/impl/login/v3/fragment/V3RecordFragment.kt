/*
 * Shows the current account and password from SdkLoginInfo in two read-only fields and wires an
 * enter button to a throttled listener. The layout and every view are looked up by resource name
 * through ResUtils instead of generated ids.
 */
package cn.elrero.gamesdk.core.impl.login.v3.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import cn.elrero.gamesdk.core.entity.SdkLoginInfo
import cn.elrero.gamesdk.core.impl.login.v3.V3LoginActivity
import cn.elrero.gamesdk.core.widget.EventEditText
import cn.yyxx.support.ResUtils

class V3RecordFragment : Fragment() {

    /**
     * Assigned only when the host is a V3LoginActivity; with any other host it stays
     * uninitialized, and reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var rootActivity: V3LoginActivity

    private lateinit var eetAccount: EventEditText
    private lateinit var eetPwd: EventEditText

    private lateinit var btnEnter: Button

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (activity is V3LoginActivity) {
            rootActivity = activity as V3LoginActivity
        }
        val view = inflater.inflate(
            ResUtils.getResId(activity, "qs_v3_login_record", "layout"),
            container,
            false
        )
        initView(view)
        return view
    }

    private fun initView(v: View) {
        eetAccount =
            v.findViewById(ResUtils.getResId(activity, "qs_v3_eet_account", "id"))
        // The field holds a label followed by the value, not the raw account, and disabling it
        // keeps the user from editing that text.
        eetAccount.editText.setText("账号：" + SdkLoginInfo.accountInfo.account)
        eetAccount.editText.isEnabled = false

        eetPwd = v.findViewById(ResUtils.getResId(activity, "qs_v3_eet_pwd", "id"))
        eetPwd.editText.setText("密码：" + SdkLoginInfo.accountInfo.pwd)
        eetPwd.editText.isEnabled = false

        btnEnter = v.findViewById(ResUtils.getResId(activity, "qs_v3_btn_enter", "id"))
        // The listener gets the whole inflated view as well as the button, a 1000 ms interval and
        // this fragment.
        btnEnter.setOnClickListener(ThrottledClickListener(btnEnter, 1000L, this, v))
    }
}

package cn.elrero.gamesdk.core.impl.login.v3

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.Toast
import cn.elrero.gamesdk.base.ext.setThrottleListener
import cn.elrero.gamesdk.base.internal.IImplCallback
import cn.elrero.gamesdk.core.impl.login.v3.fragment.V3MobileFragment
import cn.elrero.gamesdk.core.impl.login.v3.fragment.V3RegisterFragment
import cn.yyxx.support.ResUtils
import org.json.JSONObject

/**
 * The login screen: its start page offers phone login and registration, each a fragment on the
 * back stack; after a registration the record page shows the new account.
 */
class V3LoginActivity : FragmentActivity() {

    companion object {
        // Set by the SDK facade before it starts this activity; gets 0 and the login data.
        var loginCallback: IImplCallback? = null
    }

    val viewModel = V3LoginViewModel(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResUtils.getResId(this, "qs_v3_login_activity", "layout"))
        // The start page hides while a fragment covers it and shows again when back returns to it.
        val start = findViewById<View>(id("qs_v3_ll_start"))!!
        supportFragmentManager.addOnBackStackChangedListener {
            start.visibility = if (supportFragmentManager.backStackEntryCount == 0) View.VISIBLE else View.GONE
        }
        findViewById<View>(id("qs_v3_btn_start_mobile"))!!.setThrottleListener { open(V3MobileFragment()) }
        findViewById<View>(id("qs_v3_btn_start_register"))!!.setThrottleListener { open(V3RegisterFragment()) }
    }

    fun open(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(id("qs_v3_fl_container"), fragment)
            .addToBackStack(null).commit()
        supportFragmentManager.executePendingTransactions()
    }

    fun showLoginSuccessTips(result: String) {
        Toast.makeText(this, "${JSONObject(result).optString("account")}，登录成功", Toast.LENGTH_SHORT).show()
    }

    private fun id(name: String) = ResUtils.getResId(this, name, "id")
}

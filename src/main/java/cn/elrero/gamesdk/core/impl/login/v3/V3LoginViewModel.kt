package cn.elrero.gamesdk.core.impl.login.v3

import android.app.Activity
import cn.elrero.gamesdk.base.entity.ResultInfo
import cn.elrero.gamesdk.base.internal.IRequestCallback
import cn.elrero.gamesdk.core.entity.SdkLoginInfo
import cn.elrero.gamesdk.core.ext.ToastUtils2
import cn.elrero.gamesdk.core.impl.login.v3.fragment.V3RecordFragment
import cn.elrero.gamesdk.core.network.SdkRequest
import org.json.JSONObject

/**
 * The login screen's requests. A success keeps the login and hands it to V3LoginActivity.loginCallback;
 * a refusal shows the server's message and answers its code.
 */
class V3LoginViewModel(private val host: V3LoginActivity) {

    // The fragment's activity is null once it is detached: the request then goes out through the host.
    fun mobileLogin(activity: Activity?, phone: String, code: String, type: String, callback: (Int, String) -> Unit) {
        SdkRequest.getInstance().mobileLogin(activity ?: host, phone, code, type, answer(activity, callback) {
            callback(0, it)
        })
    }

    // A success shows the record page instead of answering 0, as the caller would finish the activity;
    // the record page's button finishes it once the account is saved.
    fun register(activity: Activity, account: String, pwd: String, callback: (Int, String) -> Unit) {
        SdkRequest.getInstance().register(activity, account, pwd, answer(activity, callback) {
            SdkLoginInfo.accountInfo = SdkLoginInfo.AccountInfo(account, pwd)
            host.open(V3RecordFragment())
        })
    }

    private fun answer(activity: Activity?, callback: (Int, String) -> Unit, success: (String) -> Unit) =
        object : IRequestCallback {
            override fun onResponse(resultInfo: ResultInfo) {
                if (resultInfo.code != 0) {
                    ToastUtils2.showToast(activity, resultInfo.msg)
                    callback(resultInfo.code, resultInfo.msg)
                    return
                }
                SdkLoginInfo.openId = JSONObject(resultInfo.data).optString("openid")
                SdkLoginInfo.loginData = resultInfo.data
                success(resultInfo.data)
                V3LoginActivity.loginCallback?.onResult(0, resultInfo.data)
            }
        }
}

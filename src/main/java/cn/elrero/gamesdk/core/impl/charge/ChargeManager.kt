/*
 * Keeps at most one charge dialog open through a lazily created singleton: each showCharge
 * dismisses any current dialog, then creates and shows a new one.
 */
package cn.elrero.gamesdk.core.impl.charge

import android.app.Activity

/**
 * 支付管理
 */
internal class ChargeManager private constructor() {

    private var dialog: ChargeDialog? = null

    /**
     * 显示充值对话框，目前采用 WebView 的方式
     */
    fun showCharge(
        activity: Activity,
        chargeUrl: String,
        loadingUrl: String,
        callback: (code: Int, message: String) -> Unit
    ) {
        if (dialog != null) {
            dialog!!.dismiss()
            dialog = null
        }

        dialog = ChargeDialog(activity, chargeUrl, loadingUrl, callback)
        // Dismiss notices arrive after dismiss returns, so the identity check stops the replaced
        // dialog's notice from clearing the reference to its successor.
        dialog!!.setOnDismissListener { if (dialog === it) dialog = null }
        dialog!!.show()
    }

    companion object {
        val instance: ChargeManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ChargeManager()
        }
    }
}

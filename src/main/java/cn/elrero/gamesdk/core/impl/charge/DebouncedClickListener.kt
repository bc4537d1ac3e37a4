package cn.elrero.gamesdk.core.impl.charge

import android.app.Dialog
import android.view.View

// 关闭按钮点击监听，点击后在间隔时间内不再响应
internal class DebouncedClickListener(
    private val view: View,
    private val interval: Long,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.isClickable = false
        // The close button stays unclickable for interval ms, for example 1000, so repeated
        // taps do not dismiss twice.
        view.postDelayed({ view.isClickable = true }, interval)
        dialog.dismiss()
    }
}

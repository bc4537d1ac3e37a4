package cn.elrero.gamesdk.base.ext

import android.view.View

/**
 * 点击事件，默认快速点击时间为1000MS
 */
fun View.setThrottleListener(delayMillis: Long = 1000L, onClick: () -> Unit) {
    // Disables the view until delayMillis after each tap, so with the default 1000 a second tap
    // within one second is ignored.
    this.setOnClickListener {
        isClickable = false
        onClick()
        postDelayed({ isClickable = true }, delayMillis)
    }
}

/**
 * 点击后在间隔时间内不再响应: runs the action and leaves the view unclickable for interval ms.
 */
internal open class IntervalClickListener(
    private val view: View,
    private val interval: Long,
    private val action: () -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.isClickable = false
        // The view stays unclickable for interval ms, for example 1000, so repeated taps do not
        // act twice.
        view.postDelayed({ view.isClickable = true }, interval)
        action()
    }
}

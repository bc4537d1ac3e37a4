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

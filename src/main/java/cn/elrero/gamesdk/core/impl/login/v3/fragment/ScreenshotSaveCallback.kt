/*
 * On result code 0, captures the given view as a bitmap, saves it through the fragment's activity,
 * recycles it and shows a toast; on any code it then finishes that activity if it is still
 * running.
 */
package cn.elrero.gamesdk.core.impl.login.v3.fragment

import android.view.View
import cn.elrero.gamesdk.core.ext.ScreenshotUtils
import cn.elrero.gamesdk.core.utils.BitmapSaver
import cn.yyxx.support.hawkeye.ToastUtils

/**
 * 截图保存回调
 */
internal class ScreenshotSaveCallback(
    private val view: View,
    private val fragment: V3RecordFragment
) : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        if (code == 0) {
            val screenBitmap = ScreenshotUtils.captureView(view)
            BitmapSaver.saveBitmap(fragment.activity, screenBitmap)
            screenBitmap.recycle()
            ToastUtils.toastInfo(fragment.activity, "账号截图已保存")
        }

        // This check sits outside the code 0 branch, so a failed result also closes the screen,
        // just without a saved image.
        if (fragment.activity != null && !fragment.activity!!.isFinishing) {
            fragment.activity!!.finish()
        }
    }
}

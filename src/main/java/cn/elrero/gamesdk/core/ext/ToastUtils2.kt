package cn.elrero.gamesdk.core.ext

import android.app.Activity
import android.widget.Toast

object ToastUtils2 {

    /**
     * Shows msg briefly. A fragment's activity is null once it is detached: then nothing is shown.
     */
    fun showToast(activity: Activity?, msg: String) {
        Toast.makeText(activity ?: return, msg, Toast.LENGTH_SHORT).show()
    }
}

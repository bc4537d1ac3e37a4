/*
 * Activity lifecycle events forwarded to an implementation with their Activity; only onResume and
 * onPause may throw JSONException.
 */
package cn.elrero.gamesdk.base.internal

import android.app.Activity
import android.content.Intent

import org.json.JSONException

interface ILifeCycle {

    fun onStart(activity: Activity)

    @Throws(JSONException::class)
    fun onResume(activity: Activity)

    @Throws(JSONException::class)
    fun onPause(activity: Activity)

    fun onStop(activity: Activity)

    fun onRestart(activity: Activity)

    fun onNewIntent(activity: Activity, intent: Intent?)

    /**
     * Both codes are nullable Int, so implementations must handle null.
     */
    fun onActivityResult(activity: Activity, requestCode: Int?, resultCode: Int?, data: Intent?)

}

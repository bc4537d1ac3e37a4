/*
 * Activity lifecycle hooks for an analytics channel; resume and pause may throw JSONException to
 * their caller.
 */
package cn.elrero.gamesdk.core.impl.analytics

import android.app.Activity
import org.json.JSONException

interface ILifecycle {

	@Throws(JSONException::class)
	fun onResume(activity: Activity)

	@Throws(JSONException::class)
	fun onPause(activity: Activity)

	fun onDestroy(activity: Activity)

	fun onGameActivityCreate(activity: Activity): Boolean
}

/*
 * Application-level hooks for an implementation: attaching a base context, and initialization,
 * which may throw JSONException.
 */
package cn.elrero.gamesdk.base.internal

import android.app.Application
import android.content.Context

import org.json.JSONException

/**
 * ClassName: IApplication
 */
interface IApplication {
    fun attachBaseContext(application: Application, context: Context)

    @Throws(JSONException::class)
    fun initApplication(application: Application)
}

/*
 * Checks event data given as a string; implementations may throw JSONException.
 */
package cn.elrero.gamesdk.base.internal

import android.content.Context

import org.json.JSONException

/**
 * ClassName: IEventCheck
 * 事件校验
 */
interface IEventCheck {

    @Throws(JSONException::class)
    fun onEventCheck(context: Context, data: String)
}

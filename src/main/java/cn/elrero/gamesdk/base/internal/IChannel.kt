/*
 * Contract that a channel implementation fulfils: it reports its name and version, then handles
 * initialization, login, logout, charging and an optional exit view. Each of these actions reports
 * back through an IImplCallback, and hasExitView decides whether openExitView applies.
 */
package cn.elrero.gamesdk.base.internal

import android.app.Activity

import cn.elrero.gamesdk.base.entity.QSChargeInfo

import java.io.IOException

import org.json.JSONException

interface IChannel {

    fun getChannelName():String

    fun getChannelVersion():String

    /**
     * 初始化回调
     */
    @Throws(IOException::class, JSONException::class)
    fun initialize(activity: Activity, isLandscape: Boolean, callback: IImplCallback)

    /**
     * 登录回调
     */
    fun login(activity: Activity, callback: IImplCallback)

    /**
     * 注销回调
     */
    fun logout(activity: Activity, callback: IImplCallback)

    /**
     * 充值回调
     */
    fun charge(activity: Activity, chargeInfo: QSChargeInfo, callback: IImplCallback)

    /**
     * 是否支持退出界面
     */
    fun hasExitView(activity: Activity): Boolean

    /**
     * 打开退出界面回调
     */
    fun openExitView(activity: Activity, callback: IImplCallback)

    /**
     * Takes no callback, so it cannot report a result.
     */
    fun onDestroy(activity: Activity)
}

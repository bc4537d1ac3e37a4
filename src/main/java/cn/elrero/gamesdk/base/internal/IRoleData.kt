/*
 * Role events, namely launch, creation and upgrade, are passed with the Activity and a QSRoleInfo,
 * and each may throw JSONException.
 */
package cn.elrero.gamesdk.base.internal

import android.app.Activity

import cn.elrero.gamesdk.base.entity.QSRoleInfo

import org.json.JSONException

/**
 * ClassName: IRoleData
 * 角色信息动作相关回调
 */
interface IRoleData {

    @Throws(JSONException::class)
    fun roleLauncher(activity: Activity, roleInfo: QSRoleInfo)

    @Throws(JSONException::class)
    fun roleCreate(activity: Activity, roleInfo: QSRoleInfo)

    @Throws(JSONException::class)
    fun roleUpgrade(activity: Activity, roleInfo: QSRoleInfo)

}

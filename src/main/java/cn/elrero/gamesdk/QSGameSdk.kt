package cn.elrero.gamesdk

import android.app.Activity
import android.content.Intent
import cn.elrero.gamesdk.base.entity.QSChargeInfo
import cn.elrero.gamesdk.base.entity.QSRoleInfo
import cn.elrero.gamesdk.base.internal.IAgreement
import cn.elrero.gamesdk.base.internal.IImplCallback
import cn.elrero.gamesdk.base.internal.IRoleData

// CONTRACT (bodies to be written by the facade work).
object QSGameSdk : IAgreement, IRoleData {

    fun init(activity: Activity, isLandscape: Boolean, callback: IImplCallback) { TODO() }

    fun login(activity: Activity, callback: IImplCallback) { TODO() }

    fun logout(activity: Activity, callback: IImplCallback) { TODO() }

    fun charge(activity: Activity, chargeInfo: QSChargeInfo, callback: IImplCallback) { TODO() }

    override fun onRequestAgreement(isGranted: Boolean) { TODO() }

    override fun roleLauncher(activity: Activity, roleInfo: QSRoleInfo) { TODO() }

    override fun roleCreate(activity: Activity, roleInfo: QSRoleInfo) { TODO() }

    override fun roleUpgrade(activity: Activity, roleInfo: QSRoleInfo) { TODO() }

    fun onResume(activity: Activity) { TODO() }

    fun onPause(activity: Activity) { TODO() }

    fun onDestroy(activity: Activity) { TODO() }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) { TODO() }
}

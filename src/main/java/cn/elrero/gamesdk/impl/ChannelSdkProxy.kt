package cn.elrero.gamesdk.impl

import android.app.Activity
import android.content.Intent
import cn.elrero.gamesdk.base.entity.QSChargeInfo
import cn.elrero.gamesdk.base.internal.IImplCallback
import cn.elrero.gamesdk.impl.channel.huawei.HwIapManager

/**
 * The Huawei channel, loaded by name through ChannelProxyInvoker; the facade reaches it only by
 * reflection, so these signatures are matched by name and parameter classes.
 */
class ChannelSdkProxy(channelId: String) {

    fun charge(activity: Activity, chargeInfo: QSChargeInfo, callback: IImplCallback) {
        HwIapManager.instance.startIap(activity, chargeInfo, callback)
    }

    /**
     * The IAP cashier page answers under request code 9999.
     */
    fun onActivityResult(activity: Activity, requestCode: Int?, resultCode: Int?, data: Intent?) {
        if (requestCode == 9999 && data != null) HwIapManager.instance.onPurchaseResult(activity, data)
    }
}

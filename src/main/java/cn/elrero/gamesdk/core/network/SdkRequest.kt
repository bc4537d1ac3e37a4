package cn.elrero.gamesdk.core.network

import android.content.Context
import cn.elrero.gamesdk.base.entity.QSChargeInfo
import cn.elrero.gamesdk.base.internal.IRequestCallback
import org.json.JSONObject

// CONTRACT (bodies to be written by the network work): every callback answers on the main thread.
class SdkRequest private constructor() {

    companion object {
        private val instance = SdkRequest()

        @JvmStatic
        fun getInstance(): SdkRequest = instance
    }

    fun reportEvent(context: Context, event: String, channelId: String, params: JSONObject, isGranted: Boolean, callback: IRequestCallback) {
        TODO()
    }

    fun queryOrder(context: Context, orderId: String, callback: IRequestCallback) {
        TODO()
    }

    fun sendSmsCode(context: Context, phone: String, type: String, callback: IRequestCallback) {
        TODO()
    }

    fun mobileLogin(context: Context, phone: String, code: String, type: String, callback: IRequestCallback) {
        TODO()
    }

    fun register(context: Context, account: String, pwd: String, callback: IRequestCallback) {
        TODO()
    }

    fun createOrder(context: Context, chargeInfo: QSChargeInfo, callback: IRequestCallback) {
        TODO()
    }
}

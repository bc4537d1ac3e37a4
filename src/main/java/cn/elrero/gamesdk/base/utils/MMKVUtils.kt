package cn.elrero.gamesdk.base.utils

import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * The SDK's MMKV stores. init(context) must run once, when the SDK starts, before a store is opened.
 */
class MMKVUtils private constructor() {

    companion object {
        private val instance = MMKVUtils()

        fun getInstance() = instance

        fun init(context: Context) {
            MMKV.initialize(context)
        }
    }

    /**
     * The orders still waiting for the server's verification, keyed by order id.
     */
    fun getOrderKV(): MMKV = MMKV.mmkvWithID("qs_order")
}

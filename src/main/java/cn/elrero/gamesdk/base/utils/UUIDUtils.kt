package cn.elrero.gamesdk.base.utils

import android.content.Context
import java.util.UUID

object UUIDUtils {

    /**
     * A random UUID made on the first call and kept for the device.
     */
    fun getUUID(context: Context): String {
        val sp = context.getSharedPreferences("qs_uuid", Context.MODE_PRIVATE)
        return sp.getString("uuid", null)
            ?: UUID.randomUUID().toString().also { sp.edit().putString("uuid", it).apply() }
    }
}

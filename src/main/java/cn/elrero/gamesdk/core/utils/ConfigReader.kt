package cn.elrero.gamesdk.core.utils

import android.content.Context
import java.io.IOException

object ConfigReader {

    /**
     * The analytics channels' JSON config shipped in the assets, or "" when the app has none.
     */
    fun readConfig(context: Context): String = try {
        context.assets.open("qs_analytics.json").bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        ""
    }
}

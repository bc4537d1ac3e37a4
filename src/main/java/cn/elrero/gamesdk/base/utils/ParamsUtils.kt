/*
 * Reads single configuration values from qs_cfg.properties through PropertiesUtils, always with
 * the same settings key. Each getter asks for one entry name. If the read throws, the getter
 * prints the stack trace and returns an empty string, so callers see a failed read only as a blank
 * value. getQSAnalyticsId is the one numeric getter, and it falls back to 0.
 */
package cn.elrero.gamesdk.base.utils

import android.content.Context
import android.text.TextUtils

import cn.yyxx.support.PropertiesUtils

/**
 * @description 读取 qs_cfg.properties 中配置参数的统一接口
 */
@Suppress("unused")
object ParamsUtils {

    /**
     * Every getter passes this file name and settings key together with its own entry name.
     */
    private const val PROPERTIES_NAME = "qs_cfg.properties"
    private const val SETTINGS_KEY = "qs_game"

    @JvmStatic
    fun getQSAppId(context: Context): String {
        // Returns whatever PropertiesUtils returns for QS_APP_ID. The other string getters below
        // follow the same pattern with their own entry names.
        return try {
            PropertiesUtils.getValue4Properties(
                context,
                PROPERTIES_NAME,
                SETTINGS_KEY,
                "QS_APP_ID"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun getQSCampaignId(context: Context): String {
        return try {
            PropertiesUtils.getValue4Properties(
                context,
                PROPERTIES_NAME,
                SETTINGS_KEY,
                "QS_CAMPAIGN_ID"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun getQSChannelId(context: Context): String {
        return try {
            PropertiesUtils.getValue4Properties(
                context,
                PROPERTIES_NAME,
                SETTINGS_KEY,
                "QS_CHANNEL_ID"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun getQSPackageVersion(context: Context): String {
        return try {
            PropertiesUtils.getValue4Properties(
                context,
                PROPERTIES_NAME,
                SETTINGS_KEY,
                "QS_PACKAGE_VERSION"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun getQSAppKey(context: Context): String {
        return try {
            PropertiesUtils.getValue4Properties(
                context,
                PROPERTIES_NAME,
                SETTINGS_KEY,
                "QS_APP_KEY"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun getQsOnlineEnv(context: Context): String {
        return try {
            PropertiesUtils.getValue4Properties(
                context,
                PROPERTIES_NAME,
                SETTINGS_KEY,
                "QS_ONLINE_ENV"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun getQsTestEnv(context: Context): String {
        return try {
            PropertiesUtils.getValue4Properties(context, PROPERTIES_NAME, SETTINGS_KEY, "QS_TEST_ENV")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun getQsGcpId(context: Context): String {
        return try {
            PropertiesUtils.getValue4Properties(context, PROPERTIES_NAME, SETTINGS_KEY, "QS_GCP_ID")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun getQSAnalyticsId(context: Context): Int {
        // Stays 0 when the entry is empty or the read throws. For example, "42" gives 42, while
        // "4x" makes toInt throw NumberFormatException, which is caught, so 0 is returned.
        var id = 0
        try {
            val qsAnalyticsId =
                PropertiesUtils.getValue4Properties(
                    context,
                    PROPERTIES_NAME,
                    SETTINGS_KEY,
                    "QS_ANALYTICS_ID"
                )
            if (!TextUtils.isEmpty(qsAnalyticsId)) id = qsAnalyticsId.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return id
    }
}

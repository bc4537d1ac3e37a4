/*
 * Sends log calls to either Zap or LogUtils. The one-argument overloads add the fixed tag, and the
 * two-argument overloads choose the target. Until initZap runs, i, e and d go to LogUtils; after
 * it they go to Zap. logHandler always uses LogUtils.
 */
package cn.elrero.gamesdk.base.utils

import android.app.Application

import cn.yyxx.support.hawkeye.LogUtils

import com.dolin.zap.Zap
import com.dolin.zap.entity.Config
import com.dolin.zap.entity.Level

object Logger {

    private const val TAG = "elrero_game"

    /**
     * Only initZap sets this, and only to true, so the switch to Zap lasts for the rest of the
     * process.
     */
    private var zapEnabled = false

    @JvmStatic
    fun i(any: Any?) {
        i(TAG, any)
    }

    @JvmStatic
    fun e(any: Any?) {
        e(TAG, any)
    }

    @JvmStatic
    fun d(any: Any?) {
        d(TAG, any)
    }
    @JvmStatic
    fun e(tag: String, any: Any?) {
        if (zapEnabled)
            Zap.e(tag, any)
        else
            LogUtils.e(tag, any)
    }

    @JvmStatic
    fun i(tag: String, any: Any?) {
        if (zapEnabled)
            Zap.i(tag, any)
        else
            LogUtils.i(tag, any)
    }

    @JvmStatic
    fun d(tag: String, any: Any?) {
        if (zapEnabled)
            Zap.d(tag, any)
        else
            LogUtils.d(tag, any)
    }

    @JvmStatic
    fun logHandler(msg: String) {
        LogUtils.logHandler(msg)
    }

    @JvmStatic
    fun initZap(application: Application) {
        // The logcat level follows LogUtils.DEBUG, but file recording is at DEBUG level either
        // way, so debug lines are recorded even when logcat shows only INFO.
        Zap.initialize(
            application,
            Config.Builder()
                .setLogcatLevel(if (LogUtils.DEBUG) Level.DEBUG else Level.INFO)
                .setRecordEnable(true)
                .setRecordLevel(Level.DEBUG)
                .setCompressEnable(true)
                .setOverdueDay(3)
                .setFileSizeLimitDay(10)
                .create()
        )
        zapEnabled = true
    }

}

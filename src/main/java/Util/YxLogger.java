/*
 * Sends the app's log lines to logcat under one tag, at info, debug or error level.
 */
package Util;

import android.util.Log;

/**
 * The app's log lines, under one tag.
 */
public class YxLogger {
    private static final String TAG = "YxLogger";

    /**
     * Logs at info level, unlike d, which logs at debug.
     */
    public static void testConsole(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}

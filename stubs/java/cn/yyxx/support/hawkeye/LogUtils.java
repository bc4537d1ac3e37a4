// Stand-in for cn.yyxx.support.hawkeye.LogUtils (the SDK maker's support library): logcat lines; debug lines only when DEBUG.
package cn.yyxx.support.hawkeye;

import android.util.Log;

public class LogUtils {

    public static boolean DEBUG = false;
    private static final String TAG = "yyxx_support";

    public static void i(Object msg) { i(TAG, msg); }
    public static void i(String tag, Object msg) { Log.i(tag, String.valueOf(msg)); }
    public static void d(String tag, Object msg) { if (DEBUG) Log.d(tag, String.valueOf(msg)); }
    public static void e(String tag, Object msg) { Log.e(tag, String.valueOf(msg)); }
    public static void logHandler(String msg) { Log.i(TAG, msg); }
}

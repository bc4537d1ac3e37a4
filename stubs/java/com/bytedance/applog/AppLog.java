// Stand-in for com.bytedance.applog.AppLog (ByteDance's AppLog SDK): logs each call in calls, keeps the init config.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.CallLog;

public class AppLog {

    public static final List<String> calls = new CopyOnWriteArrayList<>();
    public static InitConfig config;

    private static void log(String call, Object... args) { CallLog.add(calls, "AppLog", call, args); }
    public static void setEncryptAndCompress(boolean enable) { log("setEncryptAndCompress", enable); }

    public static void init(Context context, InitConfig config, Activity activity) {
        AppLog.config = config;
        log("init", config.appId, config.channel);
    }

    /**
     * The event and its params are only recorded in calls and never uploaded, unlike ByteDance's
     * AppLog, which sends events to its service.
     */
    public static void onEventV3(String event, JSONObject params) { log("onEventV3", event, params); }
    public static void onResume(Context context) { log("onResume"); }
    public static void onPause(Context context) { log("onPause"); }
    public static void setUserUniqueID(String id) { log("setUserUniqueID", id); }
}

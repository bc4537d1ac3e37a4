// Stand-in for com.iqiyi.qilin.trans.QiLinTrans (iQIYI's QiLin attribution SDK): logs each call in calls.
package com.iqiyi.qilin.trans;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import standin.CallLog;

public class QiLinTrans {

    public static final List<String> calls = new CopyOnWriteArrayList<>();
    public static Function1<String, Unit> logger;

    private static void log(String call, Object... args) { CallLog.add(calls, "QiLinTrans", call, args); }

    public static void setDebug(TransParam.LogLevel level, boolean toFile, String path) {
        log("setDebug", level, toFile, path);
    }

    public static void init(Context context, String appId, String channel, String oaid, Function1<String, Unit> logger) {
        QiLinTrans.logger = logger;
        log("init", appId, channel, oaid);
    }

    /**
     * The event is only recorded in calls and is not uploaded, unlike iQIYI's SDK, which sends it
     * to its service.
     */
    public static void uploadTrans(String event) { log("uploadTrans", event); }
    public static void uploadTrans(String event, JSONObject params) { log("uploadTrans", event, params); }
    public static void onResume() { log("onResume"); }
    public static void onDestroy() { log("onDestroy"); }
}

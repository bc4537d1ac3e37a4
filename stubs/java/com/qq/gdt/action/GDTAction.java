// Stand-in for com.qq.gdt.action.GDTAction (Tencent GDT's attribution SDK): logs each call in calls.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.CallLog;

/**
 * Each method here only records its arguments in calls, where the real SDK reports them for
 * attribution.
 */
public class GDTAction {

    public static final List<String> calls = new CopyOnWriteArrayList<>();
    public static PrivateController privateController;

    private static void log(String call, Object... args) { CallLog.add(calls, "GDTAction", call, args); }

    public static void setPrivateController(PrivateController controller) {
        privateController = controller;
        log("setPrivateController");
    }

    public static void init(Context context, String trackId, String trackKey) { log("init", trackId, trackKey); }
    public static void logAction(String action) { log("logAction", action); }
    public static void logAction(String action, JSONObject params) { log("logAction", action, params); }
}

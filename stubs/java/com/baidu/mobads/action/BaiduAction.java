// Stand-in for com.baidu.mobads.action.BaiduAction (Baidu's attribution SDK): logs each call in calls.
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.CallLog;

/**
 * No event leaves the device here, since each method only appends a line to calls, whereas Baidu's
 * SDK reports these actions to Baidu's servers.
 */
public class BaiduAction {

    public static final List<String> calls = new CopyOnWriteArrayList<>();

    private static void log(String call, Object... args) { CallLog.add(calls, "BaiduAction", call, args); }
    public static void init(Context context, long sdkId, String sdkKey) { log("init", sdkId, sdkKey); }
    public static void enableClip(boolean enable) { log("enableClip", enable); }
    public static void setPrintLog(boolean print) { log("setPrintLog", print); }
    public static void disenableMiit(boolean disable) { log("disenableMiit", disable); }
    public static void setActivateInterval(Context context, int days) { log("setActivateInterval", days); }
    public static void setOaid(String oaid) { log("setOaid", oaid); }
    public static void setPrivacyStatus(int status) { log("setPrivacyStatus", status); }
    public static void logAction(String action) { log("logAction", action); }
    public static void logAction(String action, JSONObject params) { log("logAction", action, params); }
}

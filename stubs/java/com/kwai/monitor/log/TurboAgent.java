// Stand-in for com.kwai.monitor.log.TurboAgent (Kuaishou's attribution SDK): logs each call in calls, keeps the config.
package com.kwai.monitor.log;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.CallLog;

/**
 * Nothing is reported to Kuaishou: each call only appends a line to calls, while Kuaishou's SDK
 * uploads these events.
 */
public class TurboAgent {

    public static final List<String> calls = new CopyOnWriteArrayList<>();
    public static TurboConfig config;

    private static void log(String call, Object... args) { CallLog.add(calls, "TurboAgent", call, args); }

    public static void init(TurboConfig config) {
        TurboAgent.config = config;
        log("init", config.appId, config.appName, config.appChannel, config.enableDebug);
    }

    public static void onAppActive() { log("onAppActive"); }
    public static void onPageResume(Activity activity) { log("onPageResume"); }
    public static void onPagePause(Activity activity) { log("onPagePause"); }
    public static void onRegister() { log("onRegister"); }
    public static void onGameCreateRole(String roleName) { log("onGameCreateRole", roleName); }
    public static void onGameUpgradeRole(int level) { log("onGameUpgradeRole", level); }
    public static void onPay(float amount) { log("onPay", amount); }
}

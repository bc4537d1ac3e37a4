// Stand-in for com.gism.sdk.GismSDK (UC's Gism attribution SDK): logs each call in calls, keeps the init config.
package com.gism.sdk;

import com.gism.sdk.event.IGismEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.CallLog;

public class GismSDK {

    public static final List<String> calls = new CopyOnWriteArrayList<>();
    public static GismConfig config;

    private static void log(String call, Object... args) { CallLog.add(calls, "GismSDK", call, args); }
    public static void debug() { log("debug"); }

    public static void init(GismConfig config) {
        GismSDK.config = config;
        log("init", config.appID, config.appName, config.appChannel);
    }

    public static void onLaunchApp() { log("onLaunchApp"); }
    public static void onExitApp() { log("onExitApp"); }
    /**
     * The event is only recorded in calls with its action and values and is not sent, unlike UC's
     * Gism SDK, which reports events to its service.
     */
    public static void onEvent(IGismEvent event) { log("onEvent", event.getAction(), event.getValues()); }
}

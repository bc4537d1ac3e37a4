// Stand-in for com.bytedance.applog.game.GameReportHelper (ByteDance's AppLog SDK, game events): logs each call in calls.
package com.bytedance.applog.game;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.CallLog;

/**
 * These game events are only recorded in calls, unlike ByteDance's helper, which reports them
 * through AppLog to its service.
 */
public class GameReportHelper {

    public static final List<String> calls = new CopyOnWriteArrayList<>();

    private static void log(String call, Object... args) { CallLog.add(calls, "GameReportHelper", call, args); }
    public static void onEventLogin(String method, boolean success) { log("onEventLogin", method, success); }
    public static void onEventRegister(String method, boolean success) { log("onEventRegister", method, success); }
    public static void onEventCreateGameRole(String roleId) { log("onEventCreateGameRole", roleId); }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        log("onEventPurchase", type, name, id, num, channel, currency, success, amount);
    }
}

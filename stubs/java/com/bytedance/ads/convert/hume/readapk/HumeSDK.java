// Stand-in for com.bytedance.ads.convert.hume.readapk.HumeSDK (ByteDance's channel reader): no Hume channel, so null.
package com.bytedance.ads.convert.hume.readapk;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.CallLog;

public class HumeSDK {

    public static final List<String> calls = new CopyOnWriteArrayList<>();

    public static String getChannel(Context context) {
        CallLog.add(calls, "HumeSDK", "getChannel");
        return null;
    }
}

// Stand-in for com.bytedance.applog.InitConfig (ByteDance's AppLog SDK): keeps the settings AppLog.init is given.
package com.bytedance.applog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class InitConfig {

    public final String appId;
    public final String channel;
    public int uriConfig;
    public boolean enablePlay, imeiEnable, macEnable, androidIdEnabled, logEnable;
    public Function2<String, Throwable, Unit> logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) { this.uriConfig = uriConfig; }
    public void setEnablePlay(boolean enable) { enablePlay = enable; }
    public void setImeiEnable(boolean enable) { imeiEnable = enable; }
    public void setMacEnable(boolean enable) { macEnable = enable; }
    public void setAndroidIdEnabled(boolean enable) { androidIdEnabled = enable; }
    public void setLogEnable(boolean enable) { logEnable = enable; }
    public void setLogger(Function2<String, Throwable, Unit> logger) { this.logger = logger; }
}

// Stand-in for com.kwai.monitor.log.TurboConfig (Kuaishou's attribution SDK): the settings TurboAgent.init is given.
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {

    public String appId, appName, appChannel;
    public boolean enableDebug;

    public static class TurboConfigBuilder {
        private final TurboConfig config = new TurboConfig();

        public static TurboConfigBuilder create(Context context) { return new TurboConfigBuilder(); }

        public TurboConfigBuilder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enable) {
            config.enableDebug = enable;
            return this;
        }

        public TurboConfig build() { return config; }
    }
}

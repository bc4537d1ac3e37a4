// Stand-in for com.gism.sdk.GismConfig (UC's Gism attribution SDK): the settings GismSDK.init is given.
package com.gism.sdk;

import android.content.Context;

public class GismConfig {

    public String appID, appName, appChannel;

    public static Builder newBuilder(Context context) { return new Builder(); }

    public static class Builder {
        private final GismConfig config = new GismConfig();

        public Builder appID(String appID) {
            config.appID = appID;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public GismConfig build() { return config; }
    }
}

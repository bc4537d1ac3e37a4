// Stand-in for com.huawei.hms.support.api.client.Status (Huawei HMS): starts the cashier page for a result.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;

public class Status {

    private final Intent resolution;

    public Status(Intent resolution) { this.resolution = resolution; }
    public boolean hasResolution() { return resolution != null; }

    public void startResolutionForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(resolution, requestCode);
    }
}

// Stand-in for com.huawei.hms.iap.Iap (Huawei IAP): hands out the billing stand-in IapClient.
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {

    private static final IapClient client = new IapClient();

    public static IapClient getIapClient(Activity activity) { return client; }
}

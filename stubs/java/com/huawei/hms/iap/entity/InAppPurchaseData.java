// Stand-in for com.huawei.hms.iap.entity.InAppPurchaseData (Huawei IAP): reads a purchase's JSON.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {

    private final JSONObject json;

    /**
     * Only the payload and token are read here; the HMS class also exposes product id and purchase
     * state.
     */
    public InAppPurchaseData(String json) throws JSONException { this.json = new JSONObject(json); }
    public String getDeveloperPayload() { return json.optString("developerPayload"); }
    public String getPurchaseToken() { return json.optString("purchaseToken"); }
}

// Stand-in for com.huawei.hms.iap.entity.PurchaseResultInfo (Huawei IAP).
package com.huawei.hms.iap.entity;

public class PurchaseResultInfo {

    private final int returnCode;
    private final String inAppPurchaseData;

    /**
     * No signature here, unlike the HMS class, which also gives the purchase data's signature.
     */
    public PurchaseResultInfo(int returnCode, String inAppPurchaseData) {
        this.returnCode = returnCode;
        this.inAppPurchaseData = inAppPurchaseData;
    }

    public int getReturnCode() { return returnCode; }
    public String getInAppPurchaseData() { return inAppPurchaseData; }
}

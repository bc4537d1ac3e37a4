// Stand-in for com.huawei.hms.iap.entity.OwnedPurchasesResult (Huawei IAP): the paid, unconsumed purchases.
package com.huawei.hms.iap.entity;

import java.util.List;

public class OwnedPurchasesResult {

    private final List<String> inAppPurchaseDataList;

    public OwnedPurchasesResult(List<String> inAppPurchaseDataList) {
        this.inAppPurchaseDataList = inAppPurchaseDataList;
    }

    public List<String> getInAppPurchaseDataList() { return inAppPurchaseDataList; }
}

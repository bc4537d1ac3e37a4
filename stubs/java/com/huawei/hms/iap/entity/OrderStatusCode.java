// Stand-in for com.huawei.hms.iap.entity.OrderStatusCode (Huawei IAP): the result codes HwIapManager reads.
package com.huawei.hms.iap.entity;

public class OrderStatusCode {
    public static final int ORDER_STATE_SUCCESS = 0;
    public static final int ORDER_STATE_CANCEL = 60000;
}

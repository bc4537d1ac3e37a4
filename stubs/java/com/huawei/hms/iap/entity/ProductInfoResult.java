// Stand-in for com.huawei.hms.iap.entity.ProductInfoResult (Huawei IAP).
package com.huawei.hms.iap.entity;

import java.util.List;

public class ProductInfoResult {

    private final List<ProductInfo> productInfoList;

    /**
     * Only the list here; the HMS result also gives a return code and message.
     */
    public ProductInfoResult(List<ProductInfo> productInfoList) { this.productInfoList = productInfoList; }
    public List<ProductInfo> getProductInfoList() { return productInfoList; }
}

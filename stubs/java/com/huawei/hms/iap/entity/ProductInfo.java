// Stand-in for com.huawei.hms.iap.entity.ProductInfo (Huawei IAP).
package com.huawei.hms.iap.entity;

public class ProductInfo {

    private final String productId;

    /**
     * Carries only the product id, while the HMS ProductInfo also gives price and name.
     */
    public ProductInfo(String productId) { this.productId = productId; }
    public String getProductId() { return productId; }
}

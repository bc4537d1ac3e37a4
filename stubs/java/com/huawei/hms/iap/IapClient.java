/*
 * Stand-in for com.huawei.hms.iap.IapClient (Huawei IAP), a billing stand-in: nothing is ever paid by default; only
 * a test's own payForTest call pays the purchase a cashier Intent names. Every task answers at once.
 */
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class IapClient {

    public interface PriceType {
        int IN_APP_CONSUMABLE = 0;
    }

    /** inAppPurchaseData of every purchase a test paid. */
    private static final Set<String> paid = new HashSet<>();
    /** purchaseToken -> inAppPurchaseData of the paid purchases not consumed yet. */
    private static final Map<String, String> owned = new LinkedHashMap<>();

    /**
     * Pays the purchase the cashier Intent (from startResolutionForResult) names and records it as owned; answers
     * the result Intent to hand to onActivityResult.
     */
    public static Intent payForTest(Intent cashierIntent) {
        String token = UUID.randomUUID().toString();
        String purchase = new JSONObject(Map.of(
                "productId", cashierIntent.getStringExtra("productId"),
                "developerPayload", cashierIntent.getStringExtra("developerPayload"),
                "purchaseToken", token)).toString();
        paid.add(purchase);
        owned.put(token, purchase);
        return new Intent()
                .putExtra("returnCode", OrderStatusCode.ORDER_STATE_SUCCESS)
                .putExtra("inAppPurchaseData", purchase);
    }

    public Task<Void> isEnvReady() { return new Task<>(null, null); }

    public void enablePendingPurchase() {
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return new Task<>(new OwnedPurchasesResult(new ArrayList<>(owned.values())), null);
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> products = new ArrayList<>();
        for (String id : req.getProductIds()) products.add(new ProductInfo(id));
        return new Task<>(new ProductInfoResult(products), null);
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent cashier = new Intent("com.huawei.hms.iap.CASHIER")
                .putExtra("productId", req.getProductId())
                .putExtra("developerPayload", req.getDeveloperPayload());
        return new Task<>(new PurchaseIntentResult(new Status(cashier)), null);
    }

    /** ORDER_STATE_SUCCESS only for an Intent that payForTest answered; ORDER_STATE_CANCEL otherwise. */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        String purchase = data.getStringExtra("inAppPurchaseData");
        return paid.contains(purchase)
                ? new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_SUCCESS, purchase)
                : new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_CANCEL, null);
    }

    public Task<Void> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        return owned.remove(req.getPurchaseToken()) != null
                ? new Task<>(null, null)
                : new Task<>(null, new IllegalStateException("not owned: " + req.getPurchaseToken()));
    }
}

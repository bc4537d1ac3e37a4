/*
 * Runs one consumable in-app purchase through the Huawei IAP client and reports the outcome
 * through the stored callback. startIap stores the callback and charge info, shows a loading
 * dialog and checks the IAP environment. It then settles any owned but unconsumed consumables
 * before querying the product and opening the checkout page. The checkout result comes back only
 * when the hosting activity passes the returned Intent to onPurchaseResult. A successful purchase
 * is posted to the order's callback URL, and it is consumed once the server answers code 0.
 */
package cn.elrero.gamesdk.impl.channel.huawei

import android.app.Activity
import android.content.Context
import android.content.Intent

import cn.elrero.gamesdk.base.entity.QSChargeInfo
import cn.elrero.gamesdk.base.entity.ResultInfo
import cn.elrero.gamesdk.base.internal.IImplCallback
import cn.elrero.gamesdk.base.internal.IRequestCallback
import cn.elrero.gamesdk.base.network.VolleyRequest
import cn.elrero.gamesdk.base.utils.Logger
import cn.elrero.gamesdk.base.widget.dialog.BaseScaleLoadingDialog

import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.IapClient
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq
import com.huawei.hms.iap.entity.InAppPurchaseData
import com.huawei.hms.iap.entity.OrderStatusCode
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.ProductInfoReq
import com.huawei.hms.iap.entity.PurchaseIntentReq

import org.json.JSONObject

/**
 * Iap支付辅助类
 */
class HwIapManager private constructor() {
    /**
     * Set by checkIapEnvReady and read by every later asynchronous step, so on the singleton a new
     * startIap replaces the previous caller's callback.
     */
    private var callback: IImplCallback? = null
    /**
     * Later steps assert this with !!, which holds only because every step is reached after
     * startIap has set it.
     */
    private var chargeInfo: QSChargeInfo? = null
    private var iapLoadingDialog: BaseScaleLoadingDialog? = null

    companion object {
        /**
         * One shared instance, so callback, chargeInfo and the dialog are shared by every caller.
         */
        val instance: HwIapManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HwIapManager() }
    }

    /**
     * 开始支付
     */
    fun startIap(activity: Activity, chargeInfo: QSChargeInfo, callback: IImplCallback) {
        checkIapEnvReady(activity, chargeInfo, callback)
    }

    /**
     * 处理产品购买结果
     */
    fun onPurchaseResult(activity: Activity, data: Intent) {
        // Reads the Intent delivered after the checkout page opened with request code 9999.
        val purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data)
        // Only success and cancel are handled here; any other return code produces no callback
        // from this method.
        when (purchaseResultInfo.returnCode) {
            OrderStatusCode.ORDER_STATE_SUCCESS -> {
                Logger.d("inAppPurchaseData: ${purchaseResultInfo.inAppPurchaseData}")
                // isMarkUp false means the flow ends with result 0 after consumption instead of
                // querying the product again.
                notifyOrder(activity, purchaseResultInfo.inAppPurchaseData, false)
            }
            OrderStatusCode.ORDER_STATE_CANCEL -> {
                dismissLoadingDialog()
                callback?.onResult(-1, "取消支付")
            }
        }
    }

    // 检测iap运行环境
    private fun checkIapEnvReady(activity: Activity, chargeInfo: QSChargeInfo, callback: IImplCallback) {
        this.callback = callback
        this.chargeInfo = chargeInfo
        showLoadingDialog(activity)
        // isEnvReady is asynchronous, so the rest of the chain starts only from its success
        // listener.
        Iap.getIapClient(activity).isEnvReady
                .addOnSuccessListener {
                    Logger.d("checkIapEnvReady success")
                    //若调用方需要使用待处理购买服务，则请求必须将enablePendingPurchase()包含在内
                    Iap.getIapClient(activity).enablePendingPurchase()
                    obtainOwnedPurchases(activity)
                }
                .addOnFailureListener { e ->
                    Logger.e("checkIapEnvReady failed, error: ${e.message}")
                    dismissLoadingDialog()
                    callback.onResult(-1, "Iap支付环境异常")
                }
    }

    // 发起未消耗商品查询请求，此项仅限消耗型商品要求
    private fun obtainOwnedPurchases(activity: Activity) {
        val iapClient = Iap.getIapClient(activity)
        val ownedPurchasesReq = OwnedPurchasesReq().apply {
            priceType = IapClient.PriceType.IN_APP_CONSUMABLE
        }
        iapClient.obtainOwnedPurchases(ownedPurchasesReq)
                .addOnSuccessListener { result ->
                    Logger.d("obtainOwnedPurchases onSuccess")
                    // A null or empty list means nothing is left to settle, so the flow goes
                    // straight to the product query.
                    if (result.inAppPurchaseDataList.isNullOrEmpty()) {
                        obtainProductInfo(activity)
                    } else {
                        // 遍历处理未处理订单
                        for (s in result.inAppPurchaseDataList) {
                            Logger.e("should notify order: $s")
                            // Each leftover purchase is notified with isMarkUp true, so each
                            // successful consumption starts its own obtainProductInfo call; with
                            // two leftovers, two product queries follow.
                            notifyOrder(activity, s, true)
                        }
                    }
                }
                .addOnFailureListener { e ->
                    Logger.e("obtainOwnedPurchases failed, error: ${e.message}")
                    dismissLoadingDialog()
                    callback?.onResult(-1, "查询未消耗订单异常")
                }
    }

    // 发起查询产品信息请求
    private fun obtainProductInfo(activity: Activity) {
        val iapClient = Iap.getIapClient(activity)
        val productInfoReq = ProductInfoReq().apply {
            priceType = IapClient.PriceType.IN_APP_CONSUMABLE
            // Only the charge's own product ID is requested.
            productIds = mutableListOf(chargeInfo!!.productId)
        }
        iapClient.obtainProductInfo(productInfoReq)
                .addOnSuccessListener { result ->
                    Logger.d("obtainProductInfo onSuccess")
                    if (result.productInfoList.isNullOrEmpty()) {
                        callback?.onResult(-1, "查询商品信息失败")
                        dismissLoadingDialog()
                    } else if (result.productInfoList[0].productId == chargeInfo!!.productId) {
                        createPurchaseIntent(activity)
                    } else {
                        callback?.onResult(-1, "查询商品信息失败")
                        dismissLoadingDialog()
                    }
                }
                .addOnFailureListener { e ->
                    Logger.e("obtainProductInfo onFailure, error: ${e.message}")
                    dismissLoadingDialog()
                    callback?.onResult(-1, "查询商品信息失败")
                }
    }

    // 通过华为Iap服务创建订单
    private fun createPurchaseIntent(activity: Activity) {
        val iapClient = Iap.getIapClient(activity)
        val purchaseIntentReq = PurchaseIntentReq().apply {
            productId = chargeInfo!!.productId
            priceType = IapClient.PriceType.IN_APP_CONSUMABLE
            // The server order ID travels as developerPayload, so it returns inside
            // InAppPurchaseData and notifyOrder can send it as order_id.
            developerPayload = chargeInfo!!.orderBean!!.orderId
        }
        iapClient.createPurchaseIntent(purchaseIntentReq)
                .addOnSuccessListener { result ->
                    if (result.status.hasResolution()) {
                        Logger.d("启动IAP返回的收银台页面")
                        // 9999 is the request code, and the activity's result handling must hand
                        // the matching Intent to onPurchaseResult.
                        result.status.startResolutionForResult(activity, 9999)
                    } else {
                        dismissLoadingDialog()
                        callback?.onResult(-1, "启动收银台页面失败")
                    }
                }
                .addOnFailureListener { e ->
                    Logger.e("createPurchaseIntent onFailure, error: ${e.message}")
                    dismissLoadingDialog()
                    callback?.onResult(-1, "启动收银台页面失败")
                }
    }

    // 通知服务端订单
    private fun notifyOrder(activity: Activity, inAppPurchaseData: String, isMarkUp: Boolean) {
        val json = JSONObject()
        // The raw JSON string is parsed for the payload and token, and it is also sent unchanged
        // as order_notify_data.
        val inAppPurchaseDataBean = InAppPurchaseData(inAppPurchaseData)
        json.put("order_id", inAppPurchaseDataBean.developerPayload)
        json.put("order_notify_data", inAppPurchaseData)
        // The target is the callback URL from the charge's order bean, which is asserted non-null.
        VolleyRequest.post(activity, chargeInfo!!.orderBean!!.callbackUrl, json, object : IRequestCallback {
            override fun onResponse(resultInfo: ResultInfo) {
                // The dialog closes before consumption, so on the markup path obtainProductInfo
                // continues with no dialog showing.
                dismissLoadingDialog()
                // Only code 0 leads to consumption, so a purchase the server rejects stays owned
                // and is returned by obtainOwnedPurchases on the next startIap.
                if (resultInfo.code == 0) {
                    val purchaseToken = inAppPurchaseDataBean.purchaseToken
                    consumeOwnedPurchase(activity, purchaseToken, isMarkUp)
                } else {
                    callback?.onResult(-1, "通知服务端验签异常")
                }
            }
        })
    }

    // 发起订单消耗请求
    private fun consumeOwnedPurchase(activity: Activity, purchaseToken: String, isMarkUp: Boolean) {
        val iapClient = Iap.getIapClient(activity)
        val consumeOwnedPurchaseReq = ConsumeOwnedPurchaseReq().apply {
            // this. selects the request's field, because the parameter has the same name.
            this.purchaseToken = purchaseToken
        }
        iapClient.consumeOwnedPurchase(consumeOwnedPurchaseReq)
                .addOnSuccessListener {
                    Logger.d("consumeOwnedPurchase onSuccess")
                    // On the markup path, a leftover order has just been settled, so the current
                    // charge continues from the product query.
                    if (isMarkUp) {
                        obtainProductInfo(activity)
                    } else {
                        dismissLoadingDialog()
                        callback?.onResult(0, "支付流程完成")
                    }
                }
                .addOnFailureListener { e ->
                    Logger.e("consumeOwnedPurchase onFailure, error: ${e.message}")
                    callback?.onResult(-1, "消耗订单异常")
                }
    }

    /**
     * 显示启动加载框
     */
    private fun showLoadingDialog(context: Context) {
        // Any earlier dialog is closed first, so only one dialog reference is held at a time.
        dismissLoadingDialog()
        iapLoadingDialog = BaseScaleLoadingDialog(context, "")
        iapLoadingDialog!!.show()
    }

    /**
     * 关闭启动加载框
     */
    private fun dismissLoadingDialog(): BaseScaleLoadingDialog? {
        // Returns the dialog that was held, or null, and always clears the field, so a second call
        // finds nothing to dismiss.
        return iapLoadingDialog?.apply {
            if (isShowing) dismiss()
        }.also {
            iapLoadingDialog = null
        }
    }
}

// Stand-in for HUAWEI Mobile Services (a sign-in, billing and app-store service): see README.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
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
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * In-app purchases. The cashier answers unpaid (cancel) unless a test sets cashierAnswer; a paid
 * purchase stays in owned until it is consumed.
 */
public class IapClient {
    public static int cashierAnswer = OrderStatusCode.ORDER_STATE_CANCEL;
    public static final List<String> owned = new ArrayList<>();

    public Task<IsEnvReadyResult> isEnvReady() {
        if (HuaweiIdAuthManager.signedInPlayer == null) {
            Intent signIn = new HuaweiIdAuthService().getSignInIntent();
            return new Task<>(null, new IapApiException(new Status(60050, signIn)));
        }
        return new Task<>(new IsEnvReadyResult(), null);
    }

    /**
     * Every requested id gets a product and the price type is never checked, unlike HMS IAP, which
     * returns only products configured for the app.
     */
    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> products = new ArrayList<>();
        for (String productId : req.getProductIds()) {
            products.add(new ProductInfo(productId));
        }
        return new Task<>(new ProductInfoResult(products), null);
    }

    /** The cashier screen carries what it sells; it comes back as the screen's result. */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent cashier = new Intent("com.huawei.hms.iap.CASHIER")
                .putExtra("productId", req.getProductId())
                .putExtra("developerPayload", req.getDeveloperPayload());
        return new Task<>(new PurchaseIntentResult(new Status(0, cashier)), null);
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (data == null || !data.hasExtra("developerPayload")) {
            return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_PARAM_ERROR, null, null);
        }
        if (cashierAnswer != OrderStatusCode.ORDER_STATE_SUCCESS) {
            return new PurchaseResultInfo(cashierAnswer, null, null);
        }
        // The purchase data holds only these five fields, far fewer than HMS IAP puts in it.
        try {
            String purchase = new JSONObject()
                    .put("orderId", UUID.randomUUID().toString())
                    .put("developerPayload", data.getStringExtra("developerPayload"))
                    .put("productId", data.getStringExtra("productId"))
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("purchaseState", InAppPurchaseData.PurchaseState.PURCHASED).toString();
            owned.add(purchase);
            return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_SUCCESS, purchase, signature(purchase));
        } catch (JSONException e) {
            return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_FAILED, null, null);
        }
    }

    /**
     * The request's price type plays no part, so every unconsumed purchase comes back, where HMS
     * IAP returns only those of the requested type.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> signatures = new ArrayList<>();
        for (String purchase : owned) {
            signatures.add(signature(purchase));
        }
        return new Task<>(new OwnedPurchasesResult(new ArrayList<>(owned), signatures), null);
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (String purchase : owned) {
            try {
                if (new InAppPurchaseData(purchase).getPurchaseToken().equals(req.getPurchaseToken())) {
                    owned.remove(purchase);
                    return new Task<>(new ConsumeOwnedPurchaseResult(), null);
                }
            } catch (JSONException e) {
                // not a purchase, so not the one to consume
            }
        }
        return new Task<>(null, new IapApiException(new Status(OrderStatusCode.ORDER_PRODUCT_NOT_OWNED, null)));
    }

    /**
     * Only the hex hash code of the data, not an RSA signature that the app's IAP public key would
     * verify.
     */
    private static String signature(String purchase) {
        return Integer.toHexString(purchase.hashCode());
    }
}

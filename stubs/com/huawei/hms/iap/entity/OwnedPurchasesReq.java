// Stand-in for HUAWEI Mobile Services (a sign-in, billing and app-store service): see README.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    /**
     * Price type is dropped, unlike HMS IAP.
     */
    public void setPriceType(int priceType) {
    }
}

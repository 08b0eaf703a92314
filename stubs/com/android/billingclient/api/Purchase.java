// Stand-in for the store billing library's purchase record. Made only by the BillingClient
// stand-in when a test has switched it to paid.
package com.android.billingclient.api;

public class Purchase {
    private final String mOrderId;
    private final String mPurchaseToken;
    private final String mSku;
    private final long mPurchaseTime;

    Purchase(String aOrderId, String aPurchaseToken, String aSku, long aPurchaseTime) {
        mOrderId = aOrderId;
        mPurchaseToken = aPurchaseToken;
        mSku = aSku;
        mPurchaseTime = aPurchaseTime;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public String getSku() {
        return mSku;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }
}

// Stand-in for the store billing library's purchase-flow parameters (the product to buy).
package com.android.billingclient.api;

public class BillingFlowParams {
    private String mSku;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return mSku;
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setSku(String aSku) {
            mParams.mSku = aSku;
            return this;
        }

        public BillingFlowParams build() {
            return mParams;
        }
    }
}

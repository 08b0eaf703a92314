// Stand-in for the store billing library's purchase-flow parameters (the product to buy).
package com.android.billingclient.api;

public class BillingFlowParams {
    private String mSku;
    private String mSkuType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return mSku;
    }

    public String getSkuType() {
        return mSkuType;
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setSku(String aSku) {
            mParams.mSku = aSku;
            return this;
        }

        public Builder setType(String aType) {
            mParams.mSkuType = aType;
            return this;
        }

        public BillingFlowParams build() {
            return mParams;
        }
    }
}

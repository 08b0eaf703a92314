// Stand-in for the store billing library's product details. The stand-in has no catalogue: a
// product is described by its id and type alone.
package com.android.billingclient.api;

public class SkuDetails {
    private final String mSku;
    private final String mType;

    SkuDetails(String aSku, String aType) {
        mSku = aSku;
        mType = aType;
    }

    public String getSku() {
        return mSku;
    }

    public String getType() {
        return mType;
    }
}

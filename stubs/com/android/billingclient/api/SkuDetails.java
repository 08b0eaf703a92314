// Stand-in for the store billing library's product details. The stand-in has no catalogue: a
// product is described by its id alone (title = id), and the price and its currency are left empty.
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

    public String getPrice() {
        return "";
    }

    public String getPriceCurrencyCode() {
        return "";
    }

    public String getTitle() {
        return mSku;
    }

    public String getDescription() {
        return "";
    }
}

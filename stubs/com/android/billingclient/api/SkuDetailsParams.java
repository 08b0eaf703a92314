// Stand-in for the store billing library's product-details query parameters.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    private List<String> mSkusList = new ArrayList<>();
    private String mSkuType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getSkusList() {
        return mSkusList;
    }

    public String getSkuType() {
        return mSkuType;
    }

    public static class Builder {
        private final SkuDetailsParams mParams = new SkuDetailsParams();

        public Builder setSkusList(List<String> aSkusList) {
            mParams.mSkusList = new ArrayList<>(aSkusList);
            return this;
        }

        public Builder setType(String aType) {
            mParams.mSkuType = aType;
            return this;
        }

        public SkuDetailsParams build() {
            return mParams;
        }
    }
}

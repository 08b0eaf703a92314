// Stand-in for the store's in-app billing client (old int-code API). No store is reached: the
// purchase flow answers unpaid (USER_CANCELED, no purchase) unless a test sets paidForTests.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    /** Only tests set this: the purchase flow then pays and hands back a Purchase. */
    public static boolean paidForTests = false;

    private final PurchasesUpdatedListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener aListener) {
        mListener = aListener;
    }

    public static Builder newBuilder(Context aContext) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener aListener) {
            mListener = aListener;
            return this;
        }

        public BillingClient build() {
            if (mListener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(mListener);
        }
    }

    /**
     * Setup reports OK on the main looper without binding any service, so
     * onBillingServiceDisconnected never fires; the real client can fail to connect or disconnect.
     */
    public void startConnection(final BillingClientStateListener aListener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                aListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        // no store connection to close
    }

    public void querySkuDetailsAsync(SkuDetailsParams aParams, final SkuDetailsResponseListener aListener) {
        final List<SkuDetails> list = new ArrayList<>();
        // Every non-empty id gets details here, whether or not a store knows it; the real client
        // answers only for products set up in the store.
        for (String sku : aParams.getSkusList()) {
            if (sku != null && !sku.isEmpty()) {
                list.add(new SkuDetails(sku, aParams.getSkuType()));
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                aListener.onSkuDetailsResponse(BillingResponse.OK, list);
            }
        });
    }

    public int launchBillingFlow(Activity aActivity, BillingFlowParams aParams) {
        String sku = aParams.getSku();
        final List<Purchase> purchases = paidForTests
                ? Collections.singletonList(new Purchase("GPA." + UUID.randomUUID(), UUID.randomUUID().toString(),
                        sku, System.currentTimeMillis()))
                : null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onPurchasesUpdated(purchases != null ? BillingResponse.OK : BillingResponse.USER_CANCELED,
                        purchases);
            }
        });
        return BillingResponse.OK;
    }
}

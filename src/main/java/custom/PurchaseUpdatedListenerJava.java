/*
 * Fetches in-app product details from the Play Billing library for the product ids held in
 * JSONArray_ and hands them to BoilerplateMain. A caller sets Activity_ and JSONArray_, then calls
 * getData, which builds a BillingClient, connects, and, once setup reports OK, queries details for
 * every listed id as SKU type INAPP. The query result arrives on a callback and is passed with
 * Activity_ to a fresh BoilerplateMain. The class registers itself as the purchase listener on the
 * client it builds.
 */
package custom;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PurchaseUpdatedListenerJava implements PurchasesUpdatedListener{

    /**
     * Product ids to query; it is read only inside the setup callback, so it must still be set
     * when the connection finishes.
     */
    public JSONArray JSONArray_;
    public Activity Activity_;

    BillingClient mBillingClient;


    public void getData()
    {
        // Returns without connecting unless both fields were set before the call.
        if(Activity_ != null && JSONArray_ != null)
        {
            if(CfgIsdk.f_get_purchase_detail)
            {

            }
            Log.v("/b/", "PurchaseUpdatedListenerJava  ST " );
            // Each call builds a new client and overwrites mBillingClient.
            mBillingClient = BillingClient.newBuilder(Activity_)
                    .setListener(PurchaseUpdatedListenerJava.this)
                    .build();
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(int billingResponseCode) {
                    // Any response other than OK ends here without querying.
                    if (billingResponseCode == BillingClient.BillingResponse.OK) {
                        CfgIsdk.LogCfgIsdk("PurchaseUpdatedListenerJava billingResponseCode onBillingSetupFinished");
                        // Query the details of every SKU listed in JSONArray_
                        List<String> skuList = new ArrayList<>();
                        // optString turns each entry into text, so an array holding "gem_10" and 5
                        // yields the ids "gem_10" and "5".
                        for(int i = 0 ; i < JSONArray_.length() ; i++)
                        {
                            skuList.add(JSONArray_.optString(i));
                        }
                        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                        mBillingClient.querySkuDetailsAsync(params.build(),
                                new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(int responseCode,
                                                                     List<SkuDetails> skuDetailsList) {

                                        BoilerplateMain BoilerplateMain_ = new BoilerplateMain();

                                        BoilerplateMain_.setSkuDetails(skuDetailsList,Activity_);
                                    }
                                });


                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                    CfgIsdk.LogCfgIsdk("PurchaseUpdatedListenerJava billingResponseCode onBillingServiceDisconnected");
                }
            });
        }

    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {

    }
}

/*
 * Runs one payment for an order, either as an on-screen vendor list or with no screen. The order
 * fields must be filled first, by the setters before init() or from a BoilerplateMain in onPush().
 * Both paths then call loadVendors, whose response fills mVendors or mMessage. With a view the
 * vendors become buttons; without one the first store vendor is chosen automatically. The store
 * path goes connect, SKU query, billing flow, onPurchasesUpdated, then reports the purchase to the
 * server, and its results reach complete(), which closes billing and loading and notifies the
 * listener.
 */
package com.garvitia.android.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.common.ILog;
import com.garvitia.android.controller.listener.TopupListener;
import com.garvitia.android.manager.SharedPreferencesManager;
import com.garvitia.android.manager.net.RequestFactory;
import com.garvitia.android.model.Payment;

import custom.BoilerplateMain;
import custom.CfgIsdk;
import custom.TopupActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Top-up: loads the payment vendors for the order and lists them. A store vendor ("t":"store")
 * buys the goods id through the billing client and reports the purchase to the server; a web
 * vendor ("t":"web") opens the web payment page. The result goes to the TopupListener.
 */
public class ChooseVendorViewController extends ViewController implements PurchasesUpdatedListener {
    private final String TAG = "Indo.CVVC";

    /**
     * Order data handed to the vendor and payment requests; onPush() fills it from its bm only
     * when it is still null.
     */
    public BoilerplateMain BoilerplateMain_;
    /** The order to pay in onPush() (Garvitia.top34221tocheck), in its a* fields. */
    public BoilerplateMain BoilerplateMainTc;
    public TopupActivity TopupActivity_;
    /**
     * When true, the close button and complete() leave closing to TopupActivity_ instead of the
     * navigation stack.
     */
    public boolean is_activity_mode = false;
    /** Set once a result has been reported; TopupActivity then closes on its next onResume. */
    public boolean onResume_remoteActivity = false;

    private TopupListener mListener;
    /**
     * The order fields start as empty strings rather than null for any setter that is never
     * called.
     */
    private String mOrderId = "";
    private String mServerId = "";
    private String mServerName = "";
    private String mCharacterLevel = "";
    private String mCharacterId = "";
    private String mCharacterName = "";
    private String mGoodsId = "";
    private String mGoodsName = "";
    private String mCustomParameters = "";

    /**
     * Holds the server's list after a successful load; after a failed load it keeps its old value
     * (null on a first load), and mMessage carries the error text for showVendors.
     */
    private JSONArray mVendors;
    private String mMessage;
    /**
     * Set by chooseVendor from the vendor's "vd" and "n" keys. The id goes into the web URL and
     * the payment request, and the name goes into the transaction log.
     */
    private String mVendorId = "";
    private String mVendorName = "";
    /**
     * Built for each store purchase in buyFromStore; complete() ends its connection.
     */
    private BillingClient mBillingClient;

    public ChooseVendorViewController(Activity aActivity) {
        super(aActivity);
    }

    public void setTopupListener(TopupListener aListener) {
        mListener = aListener;
    }

    public void setOrderId(String aOrderId) {
        mOrderId = aOrderId;
    }

    public void setServerId(String aServerId) {
        mServerId = aServerId;
    }

    public void setServerName(String aServerName) {
        mServerName = aServerName;
    }

    public void setCharacterLevel(String aCharacterLevel) {
        mCharacterLevel = aCharacterLevel;
    }

    public void setCharacterId(String aCharacterId) {
        mCharacterId = aCharacterId;
    }

    public void setCharacterName(String aCharacterName) {
        mCharacterName = aCharacterName;
    }

    public void setGoodsId(String aGoodsId) {
        mGoodsId = aGoodsId;
    }

    public void setGoodsName(String aGoodsName) {
        mGoodsName = aGoodsName;
    }

    public void setCustomParameters(String aCustomParameters) {
        mCustomParameters = aCustomParameters;
    }

    @Override
    public void init() {
        // mView matters beyond display: the loadVendors callback checks it to decide between
        // listing vendors and paying with no screen.
        mView = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.choose_vendor_layout, null);

        View closeButton = mView.findViewById(R.id.vendor_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In activity mode the whole TopupActivity closes; otherwise only this screen
                // leaves the navigation stack.
                if (is_activity_mode && TopupActivity_ != null) {
                    TopupActivity_.onExitActivity();
                } else if (mNavigation != null) {
                    mNavigation.popViewController();
                }
            }
        });

        loadVendors();
    }

    /**
     * Pays the order that BoilerplateMainTc (or BoilerplateMain_) carries through the store
     * vendor, without a screen. The result goes to the TopupListener, or to
     * Garvitia.TopupListener_ when none was set.
     */
    public void onPush() {
        // bm must not be null here, because its fields are read on the next line.
        BoilerplateMain bm = BoilerplateMainTc != null ? BoilerplateMainTc : BoilerplateMain_;
        CfgIsdk.LogCfgIsdk("ChooseVendorViewController onPush order " + bm.aOrderId + " goods " + bm.aGoodsId);
        if (BoilerplateMain_ == null) {
            BoilerplateMain_ = bm;
        }
        setOrderId(bm.aOrderId);
        setServerId(bm.aServerId);
        setServerName(bm.aServerName);
        setCharacterLevel(bm.aCharacterLevel);
        setCharacterId(bm.aCharacterId);
        setCharacterName(bm.aCharacterName);
        setGoodsId(bm.aGoodsId);
        setGoodsName(bm.aGoodsName);
        setCustomParameters(bm.aCustomParameters);
        if (mListener == null) {
            mListener = Garvitia.TopupListener_;
        }
        // Unless init() ran earlier, mView is still null, so the vendor callback takes the
        // automatic store route.
        loadVendors();
    }

    private void loadVendors() {
        // Vendors are requested for the last logged-in user, the goods id and the character level,
        // so those fields must be set before this runs.
        String userId = SharedPreferencesManager.getInstance(mActivity).getLastUserId();
        RequestFactory.getInstance(mActivity).postLoadVendorRequest(userId, mGoodsId, mCharacterLevel,
                BoilerplateMain_, new RequestFactory.MOkHttpListener() {
                    @Override
                    public void OnOkComplete(int aStatusCode, byte[] aResponse) {
                        ILog.d(TAG, "vendors: " + aStatusCode + " " + new String(aResponse));
                        try {
                            JSONObject json = new JSONObject(new String(aResponse));
                            // Success needs "s" equal to 1. A missing "vendors" array becomes an
                            // empty one, which the screen reports as no vendors.
                            if (json.optInt("s") == 1) {
                                mVendors = json.optJSONArray("vendors");
                                if (mVendors == null) {
                                    mVendors = new JSONArray();
                                }
                            } else {
                                mMessage = errorMessage(json);
                            }
                        } catch (Exception e) {
                            // Any parse failure, such as a body that is not JSON, ends with the
                            // generic connection-failed text.
                            mMessage = connectionFailed();
                        }

                        if (mView != null) {
                            showVendors();
                            return;
                        }
                        // onPush: no screen, pay through the store vendor
                        JSONObject store = null;
                        // Takes the first vendor whose "t" is "store". If the list is empty or the
                        // load failed, store stays null and the result is -1 with no payment.
                        for (int i = 0; mVendors != null && i < mVendors.length(); i++) {
                            JSONObject vendor = mVendors.optJSONObject(i);
                            if (vendor != null && "store".equals(vendor.optString("t"))) {
                                store = vendor;
                                break;
                            }
                        }
                        if (store != null) {
                            chooseVendor(store);
                        } else {
                            complete(-1, null);
                        }
                    }
                });
    }

    private void showVendors() {
        mView.findViewById(R.id.vendor_loading).setVisibility(View.GONE);
        TextView messageText = (TextView) mView.findViewById(R.id.vendor_message);
        // An empty or failed list shows the server's message when there is one, else the no-vendor
        // text.
        if (mVendors == null || mVendors.length() == 0) {
            messageText.setText(mMessage != null ? mMessage : mActivity.getString(R.string.vendor_none));
            messageText.setVisibility(View.VISIBLE);
            return;
        }

        LinearLayout list = (LinearLayout) mView.findViewById(R.id.vendor_list);
        // Clearing first keeps buttons from doubling if the list is shown again.
        list.removeAllViews();
        for (int i = 0; i < mVendors.length(); i++) {
            // Entries that are not JSON objects are skipped; the variable is final so each click
            // handler keeps its own vendor.
            final JSONObject vendor = mVendors.optJSONObject(i);
            if (vendor == null) {
                continue;
            }
            Button button = new Button(mActivity);
            button.setAllCaps(false);
            button.setText(vendor.optString("n"));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseVendor(vendor);
                }
            });
            list.addView(button);
        }
    }

    private void chooseVendor(JSONObject aVendor) {
        mVendorId = aVendor.optString("vd");
        mVendorName = aVendor.optString("n");
        String type = aVendor.optString("t");
        ILog.d(TAG, "vendor " + mVendorId + " (" + type + ")");

        // A type other than "web" or "store" matches neither branch, so only the vendor id and
        // name are stored.
        if ("web".equals(type)) {
            // The web page gets the full order plus the vendor id and is pushed as a new screen on
            // the navigation.
            String url = RequestFactory.getWebPaymentUrl(mActivity, mOrderId, mServerId, mServerName,
                    mCharacterLevel, mCharacterId, mCharacterName, mGoodsId, mGoodsName, mCustomParameters,
                    mVendorId);
            WebViewViewController viewController = new WebViewViewController(mActivity);
            viewController.setUrl(url);
            viewController.init();
            mNavigation.pushViewController(viewController);
        } else if ("store".equals(type)) {
            buyFromStore();
        }
    }

    private void buyFromStore() {
        // Guarded because the onPush path may run without a navigation; complete() checks it the
        // same way.
        if (mNavigation != null) {
            mNavigation.showLoading();
        }
        // This controller is registered as the purchase listener, so the billing flow's result
        // arrives in onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();
        // The steps run in strict order: setup must finish OK before SKU details are queried, and
        // details must return before the flow is launched. A failure at any of these steps reports
        // -1.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                if (billingResponseCode != BillingClient.BillingResponse.OK) {
                    ILog.e(TAG, "billing setup: " + billingResponseCode);
                    complete(-1, null);
                    return;
                }
                // Only the one in-app SKU equal to mGoodsId is queried, so the store product id
                // must match the game's goods id.
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(mGoodsId))
                        .setType(BillingClient.SkuType.INAPP)
                        .build();
                mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        if (responseCode != BillingClient.BillingResponse.OK || skuDetailsList == null
                                || skuDetailsList.isEmpty()) {
                            ILog.e(TAG, "sku " + mGoodsId + " unavailable: " + responseCode);
                            complete(-1, null);
                            return;
                        }
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSku(mGoodsId)
                                .build();
                        // An OK launch only opens the store's purchase screen; the outcome comes
                        // later through onPurchasesUpdated.
                        int launchCode = mBillingClient.launchBillingFlow(mActivity, flowParams);
                        if (launchCode != BillingClient.BillingResponse.OK) {
                            ILog.e(TAG, "billing flow: " + launchCode);
                            complete(-1, null);
                        }
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                ILog.d(TAG, "billing service disconnected");
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        ILog.d(TAG, "onPurchasesUpdated: " + responseCode);
        // Only a purchase whose SKU equals mGoodsId is sent to the server. A cancel, an error
        // code, a null list or no matching SKU reports -1 with no payment.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals(mGoodsId)) {
                    sendPayment(purchase);
                    return;
                }
            }
        }
        complete(-1, null);
    }

    private void sendPayment(final Purchase aPurchase) {
        final String userId = SharedPreferencesManager.getInstance(mActivity).getLastUserId();
        // The purchase time in milliseconds is formatted as ddMMyyHHmmss in the device's default
        // time zone. The same string goes to both the payment request and the transaction log.
        final String purchaseDate = new SimpleDateFormat("ddMMyyHHmmss").format(new Date(aPurchase.getPurchaseTime()));
        // The listener receives this Payment, carrying the SKU and user id, both on server success
        // and on server rejection.
        final Payment payment = new Payment(aPurchase.getSku(), userId);

        RequestFactory.getInstance(mActivity).postPaymentRequest(userId, mOrderId, mServerId, mServerName,
                mCharacterLevel, mCharacterId, mCharacterName, mGoodsId, mGoodsName, mCustomParameters,
                mVendorId, aPurchase.getSku(), aPurchase.getOrderId(), aPurchase.getPurchaseToken(), purchaseDate,
                BoilerplateMain_, new RequestFactory.MOkHttpListener() {
                    @Override
                    public void OnOkComplete(int aStatusCode, byte[] aResponse) {
                        ILog.d(TAG, "payment: " + aStatusCode + " " + new String(aResponse));
                        String message;
                        try {
                            JSONObject json = new JSONObject(new String(aResponse));
                            if (json.optInt("s") == 1) {
                                // The transaction log is posted only after the server answers with
                                // "s" equal to 1, before the listener hears success.
                                RequestFactory.getInstance(mActivity).postTransactionLog(userId, purchaseDate,
                                        mVendorName, null, mServerId, mCharacterName, mOrderId, null, null);
                                complete(1, payment);
                                return;
                            }
                            message = errorMessage(json);
                        } catch (Exception e) {
                            message = connectionFailed();
                        }
                        // A rejected or unreadable answer is shown as a toast and then reported as
                        // -1 still carrying the payment, unlike the earlier failures, which pass
                        // null.
                        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                        complete(-1, payment);
                    }
                });
    }

    /**
     * Common end of the store path: ends billing, hides loading, sets onResume_remoteActivity so
     * TopupActivity can close, tells the listener (1 success, -1 failure), then dismisses the
     * screen outside activity mode.
     */
    private void complete(int aCode, Payment aPayment) {
        if (mBillingClient != null) {
            // Skipped when the failure came before buyFromStore built a client, as when onPush
            // finds no store vendor.
            mBillingClient.endConnection();
        }
        if (mNavigation != null) {
            mNavigation.closeLoading();
        }
        onResume_remoteActivity = true;
        if (mListener != null) {
            mListener.onTopupComplete(aCode, aPayment);
        }
        // In activity mode TopupActivity's listener closes the screen.
        if (!is_activity_mode && mNavigation != null) {
            mNavigation.dismissView();
        }
    }

    private String errorMessage(JSONObject aJson) {
        // Reads the server's text from d.m. For example, {"s":0,"d":{"m":"Out of stock"}} gives
        // "Out of stock", while a missing "d" or an empty "m" falls back to the connection-failed
        // text.
        JSONObject d = aJson.optJSONObject("d");
        String message = d != null ? d.optString("m", "") : "";
        return message.isEmpty() ? connectionFailed() : message;
    }

    private String connectionFailed() {
        // The Russian text wins over the Chinese when both flags are on, since it is assigned
        // last.
        int msg = R.string.connection_failed;
        if (CfgIsdk.f_cn_translation) msg = R.string.connection_failed_cn;
        if (CfgIsdk.f_russian_translation_ifun) msg = R.string.connection_failed_trus;
        return mActivity.getString(msg);
    }
}

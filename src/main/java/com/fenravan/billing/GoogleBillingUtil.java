/*
 * Wraps one Play Billing client for one-time (INAPP) products behind a shared singleton whose
 * three listeners receive every outcome. build creates the client with this object as its purchase
 * listener and connects. A successful setup immediately queries details for the ids in inAppSkuS,
 * so callers fill that array first. purchaseInApp starts the purchase flow, whose result arrives
 * in onPurchasesUpdated, which reports the purchases and then consumes each one.
 * queryPurchasesInApp consumes purchases still owned and reports each product id only after its
 * consume succeeds; destory drops the client, after which purchases report an error and that query
 * does nothing.
 */
package com.fenravan.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Arrays;
import java.util.List;

/**
 * Google Play in-app billing: connects, queries the details of inAppSkuS, buys and consumes
 */
public class GoogleBillingUtil implements PurchasesUpdatedListener {
    /**
     * Product ids asked for by ToqueryAll; the array starts empty, so a query made before it is
     * filled asks for no products.
     */
    public static String[] inAppSkuS = new String[]{};
    private static final GoogleBillingUtil instance = new GoogleBillingUtil();

    /**
     * Null before build and after destory; the public methods that use it check for null first,
     * and consume relies on its callers having a client.
     */
    private BillingClient mBillingClient;
    private OnPurchaseFinishedListener mOnPurchaseFinishedListener;
    private OnQueryFinishedListener mOnQueryFinishedListener;
    private OnStartSetupFinishedListener mOnStartSetupFinishedListener;

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    /**
     * Setters return this so they chain with build; set the listeners before build, since the
     * callbacks call them without a null check.
     */
    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        mOnPurchaseFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        mOnQueryFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        mOnStartSetupFinishedListener = listener;
        return this;
    }

    /**
     * Creates a new client on each call. startConnection returns at once and setup finishes later
     * in the callback, so a caller gets this back before the connection is ready.
     */
    public GoogleBillingUtil build(Activity activity) {
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup triggers the product query; any other code goes to onSetupFail.
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    mOnStartSetupFinishedListener.onSetupSuccess();
                    ToqueryAll();
                } else {
                    mOnStartSetupFinishedListener.onSetupFail(billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Reports a connection lost after setup; nothing here reconnects.
                mOnStartSetupFinishedListener.onSetupError();
            }
        });
        return this;
    }

    /**
     * Results arrive asynchronously at the query listener, whose SkuDetails list supplies the
     * argument that purchaseInApp needs.
     */
    public void ToqueryAll() {
        if (mBillingClient == null) {
            mOnQueryFinishedListener.onQueryError();
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(inAppSkuS)).setType(SkuType.INAPP).build();
        mBillingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            // An OK code with a null list counts as a failure, so onQuerySuccess always receives a
            // non-null list.
            if (billingResult.getResponseCode() == BillingResponseCode.OK && skuDetailsList != null) {
                mOnQueryFinishedListener.onQuerySuccess(SkuType.INAPP, skuDetailsList);
            } else {
                mOnQueryFinishedListener.onQueryFail(billingResult.getResponseCode());
            }
        });
    }

    /**
     * With no client the || short-circuits, so no flow is launched and the error path runs. An
     * error is reported only for that case or a failed launch; the purchase's own outcome comes
     * later through onPurchasesUpdated.
     */
    public void purchaseInApp(Activity activity, SkuDetails skuDetails) {
        if (mBillingClient == null || mBillingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()).getResponseCode() != BillingResponseCode.OK) {
            mOnPurchaseFinishedListener.onPurchaseError();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Cancels, other codes, and an OK with a null list all go to onPurchaseFail with the
        // response code.
        if (billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null) {
            // The purchases are reported before they are consumed, so the listener hears of them
            // whatever the consume outcome.
            mOnPurchaseFinishedListener.onPurchaseSuccess(purchases);
            //consume, so that the product can be bought again
            for (Purchase purchase : purchases) {
                // The consume outcome is only logged with its token and code. A failed consume
                // leaves the purchase owned, where a later queryPurchasesInApp can pick it up.
                consume(purchase, (result, purchaseToken) -> BillingChannel.Log("consume " + purchaseToken + ": " + result.getResponseCode()));
            }
        } else {
            mOnPurchaseFinishedListener.onPurchaseFail(billingResult.getResponseCode());
        }
    }

    /**
     * Consumes each owned purchase and tells it
     */
    public void queryPurchasesInApp() {
        // queryPurchases answers synchronously from the client, so the loop runs in this call.
        if (mBillingClient == null) return;
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(SkuType.INAPP);
        // A non-OK code or a missing list ends the call without telling any listener.
        if (purchasesResult.getResponseCode() != BillingResponseCode.OK || purchasesResult.getPurchasesList() == null) return;
        for (Purchase purchase : purchasesResult.getPurchasesList()) {
            // The id is reported only after Play confirms the consume, so a consume that fails,
            // for example for a token already consumed, reports nothing.
            consume(purchase, (result, purchaseToken) -> {
                if (result.getResponseCode() == BillingResponseCode.OK) {
                    mOnPurchaseFinishedListener.onPurchaseSuccess(purchase.getSku());
                }
            });
        }
    }

    private void consume(Purchase purchase, ConsumeResponseListener listener) {
        mBillingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), listener);
    }

    /**
     * Ends the connection and nulls the client so later calls take their no-client paths; a second
     * call finds null and does nothing.
     */
    public void destory() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * The list overload receives purchases from a fresh flow; the id overload receives each owned
     * purchase that queryPurchasesInApp consumed.
     */
    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(List<Purchase> purchases);
        void onPurchaseSuccess(String iapid);
        void onPurchaseFail(int code);
        void onPurchaseError();
    }

    /**
     * onQueryError is used only when ToqueryAll finds no client.
     */
    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> skuDetailsList);
        void onQueryFail(int responseCode);
        void onQueryError();
    }

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();
        void onSetupError();
        void onSetupFail(int responseCode);
    }
}

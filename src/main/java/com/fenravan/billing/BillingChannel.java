/*
 * Connects a Unity game to Google Play in-app billing through static entry points. InitGoogleIAP
 * creates one shared instance, parses a JSON array of product ids into productID_Array, copies it
 * to GoogleBillingUtil.inAppSkuS, then builds the billing util with the three listener objects.
 * Product details come back through the query listener into the static currentUsedSkuDetailsMap,
 * which Pay reads to start a purchase. InitGoogleIAP must run before Pay, TryQueryPurchasesInApp
 * or destory, because they read fields through instance.
 */
package com.fenravan.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.unity3d.player.UnityPlayer;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class BillingChannel extends Activity {
    public static final String TAG = "GoogleIap";
    /**
     * Set by InitGoogleIAP and cleared by destory; every static billing call goes through this
     * object.
     */
    public static BillingChannel instance;
    /**
     * Stays null until CreateBilling succeeds, and goes back to null if build throws or after
     * destory; the static entry points check it before use.
     */
    public GoogleBillingUtil googleBillingUtil = null;
    //Static Variable
    public static boolean openlog = false;

    /**
     * Keyed by SKU id; created lazily by SetSkuDetails and read by Pay.
     */
    public static Map<String, SkuDetails> currentUsedSkuDetailsMap;

    private BuyOnPurchaseFinishedListener mOnPurchaseFinishedListener = new BuyOnPurchaseFinishedListener();
    private BuyOnQueryFinishedListener mOnQueryFinishedListener = new BuyOnQueryFinishedListener();
    private BuyOnStartSetupFinishedListener mOnStartSetupFinishedListener = new BuyOnStartSetupFinishedListener();

    private String base64EncodedPublicKey = "";
    public String[] productID_Array = null;

    //Static Method
    public static void Log(String msg) {
        if (openlog) {
            Log.i(TAG, msg);
        }
    }

    public static Activity UnityActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * Adds or replaces entries by SKU id, so ids missing from a later list are kept: a map {a}
     * given [a', b] becomes {a', b}, size 2.
     */
    public static void SetSkuDetails(List<SkuDetails> skuDetailsList) {
        if (currentUsedSkuDetailsMap == null) {
            currentUsedSkuDetailsMap = new Hashtable<String, SkuDetails>();
        }
        for (int i = 0; i < skuDetailsList.size(); i++) {
            String skuId = skuDetailsList.get(i).getSku();
            SkuDetails skuDetails = skuDetailsList.get(i);
            currentUsedSkuDetailsMap.put(skuId, skuDetails);
        }
        Log("SetSkuDetails Success:" + currentUsedSkuDetailsMap.size());
    }


    /**
     * A second call reuses the existing instance, which re-parses the ids and rebuilds billing on
     * the same object.
     */
    public static void InitGoogleIAP(String publickey, String iapids) {
        if (instance == null) {
            instance = new BillingChannel();
        }
        instance.InitGoogleIAPChannel(publickey, iapids);
    }

    public static void setLogEnable() {
        openlog = true;
    }


    public void InitGoogleIAPChannel(String base64EncodedPublicKey, String iapids) {
        this.base64EncodedPublicKey = base64EncodedPublicKey;
        SPUtils.SetCurrentContext(UnityActivity());
        // If iapids is not a valid JSON array, the exception is logged, inAppSkuS is not updated,
        // and billing is still created below.
        try {

            //Analysis all IAPIDS
            AnalysisSkus(iapids);
            //STATIC VARIABLE
            GoogleBillingUtil.inAppSkuS = productID_Array;

        } catch (Exception e) {

            Log(e.getMessage());
        }

        //create Billing
        CreateBilling();

    }


    /**
     * The registered query listener passes successful results to SetSkuDetails.
     */
    public void InitSkuDetails() {
        googleBillingUtil.ToqueryAll();
    }


    /**
     * Each element goes through toString, so ["a", 5] gives {"a", "5"}. If parsing throws,
     * productID_Array keeps its earlier value, because it is reassigned only after the array is
     * built.
     */
    private void AnalysisSkus(String iapids) throws JSONException {
        JSONArray skuarray = new JSONArray(iapids);
        int array_len = skuarray.length();
        productID_Array = new String[array_len];
        for (int i = 0; i < array_len; i++) {
            String value = skuarray.get(i).toString();
            productID_Array[i] = value;
        }
    }


    /**
     * On any exception the field is reset to null, so the static entry points refuse to query or
     * buy.
     */
    private void CreateBilling() {
        try {
            googleBillingUtil = GoogleBillingUtil.getInstance().
                    setOnPurchaseFinishedListener(mOnPurchaseFinishedListener).
                    setOnQueryFinishedListener(mOnQueryFinishedListener).
                    setOnStartSetupFinishedListener(mOnStartSetupFinishedListener).
                    build(UnityActivity());
        } catch (Exception e) {
            googleBillingUtil = null;
            Log(e.getMessage());
        }


    }


    public static void TryQueryPurchasesInApp() {
        if (instance.googleBillingUtil == null) {
            Log("instance.googleBillingUtil==null Do Return ");
            return;
        }

        Log("do TryQueryPurchasesInApp  ");
        instance.googleBillingUtil.queryPurchasesInApp();
    }

    public static void Pay(String iapid) {


        if (instance.googleBillingUtil == null) {
            Log("instance.googleBillingUtil==null Do Return ");
            return;
        }
        Log(" start pay.." + iapid);
        SkuDetails skuDetails = null;
        // With nothing cached, this call only starts a detail query and returns without buying;
        // the caller has to call Pay again once the details arrive.
        if (currentUsedSkuDetailsMap == null || currentUsedSkuDetailsMap.isEmpty() || currentUsedSkuDetailsMap.size() == 0) {
            instance.InitSkuDetails();
            Log(" currentUsedSkuDetailsMap.isEmpty()|| currentUsedSkuDetailsMap.size()==0  Do Init");
            return;
        } else {
            if (currentUsedSkuDetailsMap.containsKey(iapid)) {
                skuDetails = currentUsedSkuDetailsMap.get(iapid);
            }
        }

        // An id that has no cached details is logged and ignored.
        if (skuDetails == null) {
            Log(" start pay Faild ..skuDetails==null : ");
            return;
        }
        instance.googleBillingUtil.purchaseInApp(UnityActivity(), skuDetails);


    }

    public static void Pay(String iapid, String skuDetailsData) {
        if (instance.googleBillingUtil == null) {
            Log("instance.googleBillingUtil==null Do Return ");
            return;
        }
        Log(" start pay.." + iapid);
        SkuDetails skuDetails = null;
        // Unlike the one-argument overload, this does not return after starting a query; it falls
        // through and builds the details from skuDetailsData.
        if (currentUsedSkuDetailsMap == null || currentUsedSkuDetailsMap.isEmpty() || currentUsedSkuDetailsMap.size() == 0) {
            instance.InitSkuDetails();
            Log(" currentUsedSkuDetailsMap.isEmpty()|| currentUsedSkuDetailsMap.size()==0  Do Init");
        } else {
            if (currentUsedSkuDetailsMap.containsKey(iapid)) {
                skuDetails = currentUsedSkuDetailsMap.get(iapid);
            }
        }

        // A cached entry takes priority, and the supplied JSON is parsed only when there is none;
        // parse errors are logged.
        if (skuDetails == null) {
            try {
                Log(skuDetailsData);
                skuDetails = new SkuDetails(skuDetailsData);
            } catch (Exception e) {
                Log(e.getMessage());
            }
        }
        instance.googleBillingUtil.purchaseInApp(UnityActivity(), skuDetails);


    }

    /**
     * Returns early when the billing util is already null, so instance is not cleared in that
     * case.
     */
    public static void destory() {
        if (instance.googleBillingUtil == null) {
            return;
        }
        instance.googleBillingUtil.destory();
        instance.googleBillingUtil = null;
        instance = null;
    }
}

/*
 * Handles SKU detail query results: on success it caches them through BillingChannel.SetSkuDetails
 * so Pay can find them. Failures and errors are only logged.
 */
package com.fenravan.billing;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public class BuyOnQueryFinishedListener implements GoogleBillingUtil.OnQueryFinishedListener {

    @Override
    public void onQuerySuccess(String skuType, List<SkuDetails> skuDetailsList) {
        BillingChannel.Log(" onQuerySuccess Set SkuDetails");
        BillingChannel.SetSkuDetails(skuDetailsList);
        // The JSON dump runs after caching and prints only while logging is enabled.
        for (int i = 0; i < skuDetailsList.size(); i++) {
            BillingChannel.Log("queryInventory:" + skuDetailsList.get(i).getOriginalJson() + " skuType: " + skuType);
        }
    }

    @Override
    public void onQueryFail(int responseCode) {
        BillingChannel.Log(" onQueryFail  responseCode: " + responseCode);
    }


    @Override
    public void onQueryError() {
        BillingChannel.Log(" onQueryError");
    }

}

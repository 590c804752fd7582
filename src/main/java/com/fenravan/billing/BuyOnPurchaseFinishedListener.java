/*
 * Sends purchase results from GoogleBillingUtil to Unity as "googleIap" messages: code 1 with the
 * SKU for each successful purchase, or the failure code on failure. Errors produce no message.
 */
package com.fenravan.billing;

import com.android.billingclient.api.Purchase;
import com.zenridor.assncogame.UnityMessageTools;

import java.util.List;

public class BuyOnPurchaseFinishedListener implements GoogleBillingUtil.OnPurchaseFinishedListener {


    @Override
    public void onPurchaseSuccess(List<Purchase> purchases) {
        // One message per purchase, so an empty list sends nothing.
        for (int i = 0; i < purchases.size(); i++) {
            String sku = purchases.get(i).getSku();
            BillingChannel.Log("onPurchaseSuccess: " + sku);
            UnityMessageTools.SendMessageToUnity("googleIap", 1,sku);
        }
    }

    @Override
    public void onPurchaseSuccess(String iapid) {
        BillingChannel.Log("onPurchaseSuccess: " + iapid);
        UnityMessageTools.SendMessageToUnity("googleIap", 1, iapid);
    }

    @Override
    public void onPurchaseFail(int code) {
        // The message text is the literal "sku", not a product id, so Unity can tell failures
        // apart only by code.
        UnityMessageTools.SendMessageToUnity("googleIap", code, "sku");
    }

    @Override
    public void onPurchaseError() {

    }


}

// Stand-in for the Play Billing Library 3.x, which cannot be had here (see BillingClient).
package com.android.billingclient.api;

/**
 * Holds only a response code, unlike the library's result, which also carries a debug message.
 */
public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}

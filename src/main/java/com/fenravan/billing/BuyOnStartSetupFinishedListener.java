/*
 * Setup callbacks with empty bodies, so setup success, failure or error triggers nothing here.
 */
package com.fenravan.billing;

public class BuyOnStartSetupFinishedListener implements GoogleBillingUtil.OnStartSetupFinishedListener {


    @Override
    public void onSetupSuccess() {

    }

    @Override
    public void onSetupError() {

    }

    @Override
    public void onSetupFail(int responseCode) {

    }

}

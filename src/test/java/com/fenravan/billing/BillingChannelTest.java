/*
 * Drives BillingChannel against the billing client used in tests. Its static state and that
 * client's pay switch are reset before each test. Each test reads what Unity was told through
 * UnityTestBase.toldUnity and checks product details kept after init, unpaid and paid flows,
 * owned-purchase delivery, an unknown product and the log switch.
 */
package com.fenravan.billing;

import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.*;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.zenridor.assncogame.UnityTestBase;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class BillingChannelTest extends UnityTestBase {

    @Before
    public void resetStore() {
        // BillingChannel keeps static state across tests in one JVM, so it is cleared here; the
        // client's owned-purchase list is static too and is not cleared.
        BillingChannel.instance = null;
        BillingChannel.currentUsedSkuDetailsMap = null;
        BillingChannel.openlog = false;
        BillingClient.setPayingForTests(false);
    }

    @Test
    public void initKeepsDetailsOfEachProductUntilDestroyed() {
        BillingChannel.InitGoogleIAP("key", "[\"coins_100\",\"coins_500\"]");
        assertEquals(new HashSet<>(Arrays.asList("coins_100", "coins_500")), BillingChannel.currentUsedSkuDetailsMap.keySet());
        BillingChannel.destory();
        assertNull(BillingChannel.instance);
    }

    @Test
    public void unpaidTellsStoreCode() throws Exception {
        BillingChannel.InitGoogleIAP("key", "[\"coins_100\"]");
        BillingChannel.Pay("coins_100");
        // When not paying, the flow answers USER_CANCELED, and Unity is told that code with data
        // "sku".
        assertEquals(singletonList("googleIap " + BillingResponseCode.USER_CANCELED + " sku"), toldUnity());
    }

    @Test
    public void paidTellsProductOnceAndConsumes() throws Exception {
        BillingChannel.InitGoogleIAP("key", "[\"coins_100\"]");
        BillingClient.setPayingForTests(true);
        BillingChannel.Pay("coins_100");
        // The single expected message shows that the query after the purchase finds nothing more
        // to deliver.
        BillingChannel.TryQueryPurchasesInApp();
        assertEquals(singletonList("googleIap 1 coins_100"), toldUnity());
    }

    @Test
    public void payWithGivenDetails() throws Exception {
        BillingChannel.InitGoogleIAP("key", "[]");
        BillingClient.setPayingForTests(true);
        // Details given as JSON let a product outside the init list be bought.
        BillingChannel.Pay("gems", "{\"productId\":\"gems\",\"type\":\"inapp\"}");
        assertEquals(singletonList("googleIap 1 gems"), toldUnity());
    }

    @Test
    public void ownedPurchaseDeliveredOnce() throws Exception {
        BillingClient.setPayingForTests(true);
        // Buys coins_500 on a separate client before init, leaving it in the shared static owned
        // list as a purchase made in an earlier session would be.
        BillingClient.newBuilder(unity).setListener((result, purchases) -> { }).enablePendingPurchases().build()
                .launchBillingFlow(unity, BillingFlowParams.newBuilder().setSkuDetails(new SkuDetails("{\"productId\":\"coins_500\"}")).build());
        BillingChannel.InitGoogleIAP("key", "[\"coins_500\"]");
        BillingChannel.TryQueryPurchasesInApp();
        // The second query must tell nothing, because the first one consumed the purchase.
        BillingChannel.TryQueryPurchasesInApp();
        assertEquals(singletonList("googleIap 1 coins_500"), toldUnity());
    }

    @Test
    public void unqueriedProductStartsNoFlow() throws Exception {
        BillingChannel.InitGoogleIAP("key", "[\"coins_100\"]");
        BillingClient.setPayingForTests(true);
        // coins_999 was not in the init list, so nothing is told.
        BillingChannel.Pay("coins_999");
        assertEquals(emptyList(), toldUnity());
    }

    @Test
    public void logsOnlyWhenEnabled() {
        // resetStore turned logging off, so only the message after setLogEnable reaches the log.
        BillingChannel.Log("hidden");
        BillingChannel.setLogEnable();
        BillingChannel.Log("shown");
        assertEquals(1, ShadowLog.getLogsForTag(BillingChannel.TAG).size());
    }
}

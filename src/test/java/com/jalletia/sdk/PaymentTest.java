/*
 * Checks payments through Script: payInit loads the store items from the data, then pay starts a
 * purchase of one item id for a character and server. start() sets the data to ITEMS plus any
 * extra fields, launches the host and runs payInit, which has to come before pay. The outcome of a
 * purchase is chosen beforehand through GPCPayment's test calls; without one the purchase fails.
 */
package com.jalletia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.garbelix.sdk.GPCStandIn;
import com.garbelix.sdk.payment.GPCPayment;
import com.projectmg.android.console.Script;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Item 1001 sets every field that the item payload carries, while 2002 sets only a few.
     */
    private static final String ITEMS = "\"items\":[{\"id\":1001,\"title\":\"Gems\",\"point\":60,\"freePoints\":5,"
            + "\"type\":1,\"category\":2,\"flag\":4,\"price\":\"US$0.99\",\"inStorePriceAvailable\":true},"
            + "{\"id\":2002,\"title\":\"Card\",\"type\":2,\"price\":\"US$4.99\"}]";

    private static List<String> start(String data) {
        GPCStandIn.useData("{" + ITEMS + data + "}");
        Script.launch();
        return Script.send("payInit", "");
    }

    private static List<String> pay(int pcId) {
        return Script.send("pay", "{\"pcId\":" + pcId + ",\"charId\":\"a1\",\"serverId\":3}");
    }

    @Test
    public void payInitLoadsItems() throws Exception {
        JSONObject item = new org.json.JSONArray(Script.arg(start(""), "onPaymentItemsLoadFinished")).getJSONObject(0);
        // The payload renames freePoints to freePoint and turns the boolean inStorePriceAvailable
        // into isInStorePriceAvailable with the value 1.
        assertEquals("{\"id\":1001,\"title\":\"Gems\",\"point\":60,\"freePoint\":5,\"type\":1,\"category\":2,"
                + "\"flag\":4,\"price\":\"US$0.99\",\"isInStorePriceAvailable\":1}", item.toString());
    }

    @Test
    public void payIsRefusedBeforeInitOrOverLimitAndIgnoresBadInput() {
        GPCStandIn.useData("{" + ITEMS + "}");
        Script.launch();
        // Calling pay before payInit reports onPaymentNotPrepare with an empty argument.
        assertEquals("", Script.arg(pay(1001), "onPaymentNotPrepare"));
        start(",\"purchaseLimit\":2");
        // With purchaseLimit in the data, pay is refused and the limit is sent back to the host.
        assertEquals("[onPaymentLimited {\"limitValue\":2}]", pay(1001).toString());
        start("");
        // An unknown item id and malformed JSON both produce no event.
        assertEquals("[]", pay(9999).toString());
        assertEquals("[]", Script.send("pay", "{pcId:").toString());
    }

    @Test
    public void unpaidPurchaseFails() {
        start("");
        List<String> out = pay(1001);
        // The regex pulls insteadId out of the start event; here it equals the id of the item
        // being bought.
        assertEquals("1001", Script.arg(out, "onGPCPurchaseStartingFinished").replaceAll(".*\"insteadId\":(\\d+).*", "$1"));
        // With no outcome chosen, the purchase fails with code 320201 and never finishes.
        assertEquals("{\"code\":\"320201\"}", Script.arg(out, "onGPCPurchaseFailed"));
        assertNull(Script.arg(out, "onGPCPurchaseFinished"));
    }

    @Test
    public void storeCancelReportsUserCancel() {
        start("");
        // A cancelled store purchase is reported as a user cancel, not as a failure.
        GPCPayment.cancelNextPurchaseForTest();
        List<String> out = pay(1001);
        assertEquals("", Script.arg(out, "onUserCancelPurchase"));
        assertNull(Script.arg(out, "onGPCPurchaseFailed"));
    }

    @Test
    public void paidPurchasesFinishOnceEach() {
        start("");
        GPCPayment.completeNextPurchaseForTest();
        assertEquals("{\"id\":1001}", Script.arg(pay(1001), "onGPCPurchaseFinished"));
        GPCPayment.completeNextPurchaseForTest();
        assertEquals("{\"id\":2002}", Script.arg(pay(2002), "onGPCPurchaseFinished"));
        // Each outcome covers one purchase only, so a third pay with no new outcome does not
        // finish.
        assertNull(Script.arg(pay(1001), "onGPCPurchaseFinished"));
    }

    @Test
    public void activityResultReachesSdkFromPaymentAndLogin() {
        start("");
        ShadowLog.clear();
        SDKImple.shared().onActivityResult(4711, Activity.RESULT_OK, null);
        // One activity result is forwarded twice, through payment and through login handling, so
        // two matching lines appear under the Kungfu tag.
        assertEquals(2, ShadowLog.getLogsForTag("Kungfu").stream()
                .filter(l -> l.msg.startsWith("onActivityResult 4711")).count());
    }
}

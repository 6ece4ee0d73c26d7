// Stand-in for the GPC in-app purchase module with Google Play billing behind it: items and the
// purchase limit come from the server data; pay takes one-time items, subscribeTo subscriptions;
// billing answers unpaid unless a test made the next purchase paid or cancelled in the store
// (completeNextPurchaseForTest / cancelNextPurchaseForTest).
package com.garbelix.sdk.payment;

import android.app.Activity;
import android.util.Log;

import com.garbelix.sdk.GPCStandIn;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.payment.bean.GPCGameItem;
import com.garbelix.sdk.payment.bean.GPCGameItemPricing;
import com.garbelix.sdk.payment.bean.GPCPaymentClientPurchase;
import com.garbelix.sdk.payment.bean.GPCPaymentGatewayResult;
import com.garbelix.sdk.payment.bean.GPCPaymentPayload;
import com.garbelix.sdk.payment.bean.GPCPaymentPurchaseLimitation;
import com.garbelix.sdk.payment.bean.GPCSubscriptionPayload;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GPCPayment {
    private static final String TAG = "GPCPayment";
    /** The store flow ended without payment; the base code is the billing response. */
    private static final String ERROR_IAB_PURCHASE = "320201";
    /** The player cancelled in the store. */
    private static final String ERROR_IAB_CANCELED = "320202";
    /** Google Play billing response codes. */
    private static final String BILLING_USER_CANCELED = "1";
    private static final String BILLING_UNAVAILABLE = "3";

    private enum Outcome { PAID, CANCELED }

    /** How the store ends the next purchase; only a test's call sets it, each purchase uses it up. */
    private static Outcome nextOutcome;

    public enum GPCPurchaseFailureType {
        IAB_PURCHASE,
        IAB_CANCELED,
        GPC_GATEWAY
    }

    public interface GPCPurchaseListener {
        void onGPCPurchasePreparingFinished(GPCException e);

        void onGPCPurchaseStartingFinished(GPCException e, GPCGameItem item, GPCSubscriptionPayload subscriptionPayload);

        void onGPCSubscriptionShouldMakeRecurringPaymentsInstead(GPCGameItem current, GPCGameItem paymentGoing,
                                                                 GPCSubscriptionPayload subscriptionPayload);

        void onGPCPurchaseFinished(GPCException e, GPCPaymentClientPurchase purchase, GPCPaymentGatewayResult result);

        void onGPCPurchaseFailed(GPCException e, GPCPurchaseFailureType failureType, GPCPaymentClientPurchase purchase);

        void OnGPCPurchaseFailedDueToThePendingPurchaseOfTheSameItem(GPCException e, String itemId);
    }

    public interface GPCPaymentItemsListener {
        void onPaymentItemsLoadFinished(GPCException e, List<GPCGameItem> items);
    }

    private final GPCPurchaseListener listener;
    private boolean destroyed;

    public GPCPayment(Activity activity, GPCPurchaseListener listener) {
        this.listener = listener;
    }

    /** Test hook: the store takes payment for the next purchase. */
    public static synchronized void completeNextPurchaseForTest() {
        nextOutcome = Outcome.PAID;
    }

    /** Test hook: the player cancels the next purchase in the store. */
    public static synchronized void cancelNextPurchaseForTest() {
        nextOutcome = Outcome.CANCELED;
    }

    private static synchronized Outcome takeNextOutcome() {
        Outcome outcome = nextOutcome;
        nextOutcome = null;
        return outcome;
    }

    public void prepare() {
        listener.onGPCPurchasePreparingFinished(GPCException.noneException());
    }

    public void destroy() {
        destroyed = true;
    }

    public void setGameSupportMultipleRoles(boolean support) {
        Log.d(TAG, "game supports multiple roles: " + support);
    }

    /** The server data's items for that platform. */
    public void loadItems(String platform, GPCPaymentItemsListener itemsListener) {
        Log.d(TAG, "loadItems " + platform);
        itemsListener.onPaymentItemsLoadFinished(GPCException.noneException(), serverItems());
    }

    /** The server data's purchase limit; none when the data has no limit. */
    public int getPurchaseLimit() {
        return GPCStandIn.data().optInt("purchaseLimit",
                GPCPaymentPurchaseLimitation.GPCPaymentPurchaseLimitationNone.getValue());
    }

    public void pay(String itemId, GPCPaymentPayload payload) {
        purchase(itemId, payload, null);
    }

    public void subscribeTo(String itemId, GPCPaymentPayload payload) {
        purchase(itemId, payload, new GPCSubscriptionPayload(payload));
    }

    private void purchase(String itemId, GPCPaymentPayload payload, GPCSubscriptionPayload subscription) {
        if (destroyed) {
            Log.w(TAG, "purchase on a destroyed payment object: " + itemId);
            return;
        }
        Log.d(TAG, "purchase " + itemId + " for " + payload);
        GPCGameItem item = null;
        for (GPCGameItem candidate : serverItems()) {
            if (String.valueOf(candidate.getId()).equals(itemId)) {
                item = candidate;
                break;
            }
        }
        listener.onGPCPurchaseStartingFinished(GPCException.noneException(), item, subscription);
        Outcome outcome = takeNextOutcome();
        if (outcome == Outcome.PAID) {
            listener.onGPCPurchaseFinished(GPCException.noneException(), new GPCPaymentClientPurchase(itemId),
                    new GPCPaymentGatewayResult(item));
        } else if (outcome == Outcome.CANCELED) {
            listener.onGPCPurchaseFailed(GPCException.exception(ERROR_IAB_CANCELED, BILLING_USER_CANCELED)
                            .underlyingException(GPCException.exception(BILLING_USER_CANCELED)),
                    GPCPurchaseFailureType.IAB_CANCELED, null);
        } else {
            listener.onGPCPurchaseFailed(GPCException.exception(ERROR_IAB_PURCHASE, BILLING_UNAVAILABLE)
                            .underlyingException(GPCException.exception(BILLING_UNAVAILABLE)),
                    GPCPurchaseFailureType.IAB_PURCHASE, null);
        }
    }

    private static List<GPCGameItem> serverItems() {
        List<GPCGameItem> items = new ArrayList<>();
        JSONArray array = GPCStandIn.data().optJSONArray("items");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            items.add(new GPCGameItem(o.optInt("id"), o.optString("title"), o.optInt("point"),
                    o.optInt("freePoints"), o.optInt("type"), o.optInt("category"), o.optInt("flag"),
                    new GPCGameItemPricing(o.optString("price"), o.optBoolean("inStorePriceAvailable"))));
        }
        return items;
    }
}

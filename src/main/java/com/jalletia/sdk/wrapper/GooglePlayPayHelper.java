/*
 * Wraps an in-app purchase SDK so a game host can sell items through Google Play. init() asks
 * GPCSDK to prepare a Google Play payment, and the listener it registers forwards each purchase
 * callback to a private handler in this class. When preparation finishes, the prepared GPCPayment
 * is stored, set to support multiple roles, and asked to load the "android" item list, which is
 * cached and sent out as a JSON array event. pay() depends on that state: it refuses to run until
 * preparation succeeds, stops when a purchase limit is set, and looks up the item in the cached
 * list. Each result is reported as a named event with a small JSON string through dispatchEvent.
 */
package com.jalletia.sdk.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.payment.GPCPayment;
import com.garbelix.sdk.payment.bean.GPCGameItem;
import com.garbelix.sdk.payment.bean.GPCGameItemPricing;
import com.garbelix.sdk.payment.bean.GPCPaymentClientPurchase;
import com.garbelix.sdk.payment.bean.GPCPaymentGatewayResult;
import com.garbelix.sdk.payment.bean.GPCPaymentPayload;
import com.garbelix.sdk.payment.bean.GPCPaymentPurchaseLimitation;
import com.garbelix.sdk.payment.bean.GPCSubscriptionPayload;
import com.jalletia.sdk.utils.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayPayHelper extends BaseHelper {

    /**
     * Holds the list from the latest loadItems callback. It is null until that callback runs, so
     * getGPCGameItem finds nothing and dispatchItemsLoadFinish sends nothing. The list is replaced
     * on every callback, even when that callback reports an error.
     */
    protected List<GPCGameItem> itemsInMem;
    /**
     * Set in the preparation callback from getPreparedInAppPurchase, then destroyed and cleared by
     * initPay on the next init(). pay() uses it only after paymentReady is true.
     */
    public GPCPayment payment;

    private final static String TAG = "GooglePlayPayHelper";
    /**
     * Set true only in onGPCPurchasePreparingFinished, and false again when init() drops the old
     * payment. It stays false until preparation reports no error, so pay() refuses calls until
     * then.
     */
    private boolean paymentReady = false;
    private final Activity mActivity;

    public GooglePlayPayHelper(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Calling this again tears down the current payment before preparing a new one.
     */
    public void init() {
        initPay();
    }

    /**
     * The checks run in a fixed order: readiness, then purchase limit, then item lookup. For
     * example, a call made before preparation finishes dispatches "onPaymentNotPrepare" and
     * returns before the limit is read. pcId is matched against each loaded item's getId().
     */
    public void pay(int pcId, String characterId, int serverId) {
        Log.d(TAG, "GooglePlayPayHelper pcId: "+pcId+" charId: "+characterId+" serverId: "+serverId);
        if (!paymentReady) {
            Log.w(TAG, "payment is not Ready");
            dispatchEvent("onPaymentNotPrepare");
            return;
        }

        // Any limit value other than None blocks the purchase. The raw value is sent as
        // {"limitValue": value}, so the receiver sees the exact limitation.
        if (payment.getPurchaseLimit() != GPCPaymentPurchaseLimitation.GPCPaymentPurchaseLimitationNone.getValue()) {
            JSONObject limitObj = new JSONObject();
            try {
                limitObj.put("limitValue",payment.getPurchaseLimit());
            } catch (JSONException e) {
                Log.e(TAG,e.toString());
            }
            dispatchEvent("onPaymentLimited",limitObj.toString());
            return;
        }

        GPCGameItem gameItem = getGPCGameItem(pcId);
        // If the list has not loaded or has no matching id, this only logs and returns, and the
        // caller gets no event.
        if (gameItem == null) {
            Log.e(TAG,"gameItem info is null pcId: "+pcId);
            return;
        }
        GPCPaymentPayload payload = new GPCPaymentPayload(characterId, serverId);
        // Type 1 goes through pay() and every other type through subscribeTo. Both receive the
        // numeric id as a string and the same character and server payload.
        if(gameItem.getType() == 1) {
            payment.pay(String.valueOf(gameItem.getId()), payload);
        } else {
            payment.subscribeTo(String.valueOf(gameItem.getId()),payload);
        }
    }

    /**
     * The host must call this from its own onActivityResult. The arguments are passed to the SDK
     * unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GPCSDK.kungfu().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The old payment is destroyed and paymentReady is reset first, so pay() cannot reach a
     * destroyed instance while the new preparation is still running.
     */
    private void initPay() {
        if (payment != null) {
            payment.destroy();
            payment = null;
            paymentReady = false;
        }

        GPCSDK.kungfu().prepareInAppPurchase(mActivity, GPCSDKConstant.PaymentType.GOOGLE_PLAY, new GPCPayment.GPCPurchaseListener() {
            @Override
            public void onGPCPurchasePreparingFinished(GPCException e) {
                GooglePlayPayHelper.this.onGPCPurchasePreparingFinished(e);
            }

            @Override
            public void onGPCPurchaseStartingFinished(GPCException e, GPCGameItem gpcGameItem, GPCSubscriptionPayload gpcSubscriptionPayload) {
                GooglePlayPayHelper.this.onGPCPurchaseStartingFinished(e, gpcGameItem, gpcSubscriptionPayload);
            }

            @Override
            public void onGPCSubscriptionShouldMakeRecurringPaymentsInstead(GPCGameItem gpcGameItem, GPCGameItem paymentGoing, GPCSubscriptionPayload gpcSubscriptionPayload) {
                GooglePlayPayHelper.this.onGPCSubscriptionShouldMakeRecurringPaymentsInstead(gpcGameItem, paymentGoing, gpcSubscriptionPayload);
            }

            @Override
            public void onGPCPurchaseFinished(GPCException e, GPCPaymentClientPurchase gpcPaymentClientPurchase, GPCPaymentGatewayResult gpcPaymentGatewayResult) {
                // Only the gateway result goes on. The exception and the client purchase are
                // dropped here.
                GooglePlayPayHelper.this.onGPCPurchaseFinished(gpcPaymentGatewayResult);
            }

            @Override
            public void onGPCPurchaseFailed(GPCException e, GPCPayment.GPCPurchaseFailureType gpcPurchaseFailureType, GPCPaymentClientPurchase gpcPaymentClientPurchase) {
                GooglePlayPayHelper.this.onGPCPurchaseFailed(e, gpcPurchaseFailureType, gpcPaymentClientPurchase);
            }

            @Override
            public void OnGPCPurchaseFailedDueToThePendingPurchaseOfTheSameItem(GPCException e, String s) {
                // Only the string argument goes on, and the exception is dropped.
                GooglePlayPayHelper.this.onGPCPurchaseFailedDueToThePendingPurchaseOfTheSameItem(s);
            }
        });
    }


    /**
     * e decides paymentReady, but the payment is fetched and its items loaded in both branches. So
     * an item list event can arrive while pay() still refuses with "onPaymentNotPrepare".
     */
    private void onGPCPurchasePreparingFinished(GPCException e) {
        if (e.isOccurred()) {
            paymentReady = false;
            Log.d(TAG, "onGPCPurchasePreparingFinished error: " + e.getCode());
        } else {
            paymentReady = true;
        }

        payment = GPCSDK.kungfu().getPreparedInAppPurchase();
        payment.setGameSupportMultipleRoles(true);
        // The list is stored and dispatched before the error check, so a failed load still
        // replaces itemsInMem, possibly with null, and the error is only logged afterwards.
        payment.loadItems("android", new GPCPayment.GPCPaymentItemsListener() {
            @Override
            public void onPaymentItemsLoadFinished(GPCException e, List<GPCGameItem> list) {
                Log.d(TAG, "onPaymentItemsLoadFinished");
                itemsInMem = list;
                dispatchItemsLoadFinish();
                if (e.isOccurred()) {
                    Log.e(TAG, "GooglePlayPay Error:" + e.getCode());
                }
            }
        });
    }

    /**
     * Builds one JSON object per item, in list order, with booleans sent as 1 or 0. An empty list
     * sends "[]". A JSONException is rethrown as a RuntimeException here, where the other handlers
     * only log it.
     */
    private void dispatchItemsLoadFinish() {
        if (itemsInMem == null) {
            Log.d(TAG,"GameItemList is null");
            return;
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < itemsInMem.size(); i++) {
            GPCGameItem item = itemsInMem.get(i);
            JSONObject json = new JSONObject();
            try {
                json.put("id",item.getId());
                json.put("title",item.getTitle());
                json.put("point",item.getPoint());
                json.put("freePoint",item.getFreePoints());
                json.put("type",item.getType());
                json.put("category",item.getCategory());
                json.put("flag",item.getFlag());

                GPCGameItemPricing pricing = item.getPricing();
                // The price is the display text of the price tag. isInStorePriceAvailable becomes
                // 1 when true and 0 otherwise.
                json.put("price",pricing.getPriceTag().getText());
                json.put("isInStorePriceAvailable",pricing.isInStorePriceAvailable() ? 1 : 0);
            } catch (JSONException jsonException) {
                throw new RuntimeException(jsonException);
            }
            array.put(json);
        }
        dispatchEvent("onPaymentItemsLoadFinished",array.toString());
    }

    /**
     * This event is sent whether or not e reports an error, carrying e's code and the item id
     * under "insteadId". The receiver must inspect "code" to tell success from failure.
     */
    private void onGPCPurchaseStartingFinished(GPCException e, GPCGameItem gpcGameItem, GPCSubscriptionPayload gpcSubscriptionPayload) {

        if (e.isOccurred()) {
            Log.e(TAG, "onGPCPurchaseStartingFinished error: " + e.toString());
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("code",e.getCode());
            obj.put("insteadId",gpcGameItem.getId());
        } catch (JSONException jsonException) {
            Log.e(TAG,jsonException.toString());
        }
        dispatchEvent("onGPCPurchaseStartingFinished",obj.toString());
    }


    /**
     * The callback is received, but nothing is dispatched.
     */
    private void onGPCSubscriptionShouldMakeRecurringPaymentsInstead(GPCGameItem current, GPCGameItem paymentGoing, GPCSubscriptionPayload payload) {
    }

    /**
     * Reports only the purchased item's id. The dispatch sits inside the try, so a JSONException
     * skips the event entirely.
     */
    private void onGPCPurchaseFinished(GPCPaymentGatewayResult result) {
        JSONObject object = new JSONObject();
        try {
            object.put("id",result.getItem().getId());
            dispatchEvent("onGPCPurchaseFinished",object.toString());
        } catch (JSONException e) {
            Log.e(TAG,e.toString());
        }
    }

    /**
     * A cancel gets its own event and returns. Gateway and purchase failures are only logged, then
     * fall through with every other failure type to "onGPCPurchaseFailed", which carries e's code.
     */
    private void onGPCPurchaseFailed(GPCException e, GPCPayment.GPCPurchaseFailureType failureType, GPCPaymentClientPurchase purchase) {
        if (failureType == GPCPayment.GPCPurchaseFailureType.IAB_CANCELED) {
            Log.d(TAG, "User cancels the purchase");
            dispatchEvent("onUserCancelPurchase");
            return;
        } else if (failureType == GPCPayment.GPCPurchaseFailureType.GPC_GATEWAY) {
            Log.d(TAG,"Succeeded to make a purchase, but failed on the communication with IGG Payment Gateway");
        } else if (failureType == GPCPayment.GPCPurchaseFailureType.IAB_PURCHASE) {
            Log.d(TAG,Utils.getUnderlyingException(e));
        }

        JSONObject object = new JSONObject();
        try {
            object.put("code",e.getCode());
        } catch (JSONException jsonException) {
            Log.e(TAG,jsonException.toString());
        }
        dispatchEvent("onGPCPurchaseFailed",object.toString());
    }

    /**
     * Only logged; no event reaches the host.
     */
    private void onGPCPurchaseFailedDueToThePendingPurchaseOfTheSameItem(String pcId) {
        Log.d(TAG, "Purchase Failed DueTo The Pending Purchase Of The Same Item pcId:" + pcId);
    }

    /**
     * Does a linear scan and returns the first item whose id equals pcId, or null when the list is
     * missing or has no match.
     */
    private GPCGameItem getGPCGameItem(int pcId) {
        // Items may not have finished loading yet
        if (itemsInMem == null) {
            return null;
        }
        for (int i = 0; i < itemsInMem.size(); i++) {
            GPCGameItem gameItem = itemsInMem.get(i);
            if (gameItem.getId() == pcId) {
                return gameItem;
            }
        }
        return null;
    }
}

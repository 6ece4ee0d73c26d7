// Stand-in for the GPC payment SDK's subscription payload: the purchase payload of a subscription.
package com.garbelix.sdk.payment.bean;

public class GPCSubscriptionPayload {
    private final GPCPaymentPayload payload;

    public GPCSubscriptionPayload(GPCPaymentPayload payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "subscription for " + payload;
    }
}

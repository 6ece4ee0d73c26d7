// Stand-in for the GPC payment SDK's purchase limitation values; the server data's
// "purchaseLimit" is compared with them.
package com.garbelix.sdk.payment.bean;

public enum GPCPaymentPurchaseLimitation {
    GPCPaymentPurchaseLimitationNone(0);

    private final int value;

    GPCPaymentPurchaseLimitation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

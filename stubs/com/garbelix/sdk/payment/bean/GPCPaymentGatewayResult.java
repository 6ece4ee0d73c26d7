// Stand-in for the GPC payment gateway's answer to a paid purchase: the item it delivered.
package com.garbelix.sdk.payment.bean;

public class GPCPaymentGatewayResult {
    private final GPCGameItem item;

    public GPCPaymentGatewayResult(GPCGameItem item) {
        this.item = item;
    }

    public GPCGameItem getItem() {
        return item;
    }
}

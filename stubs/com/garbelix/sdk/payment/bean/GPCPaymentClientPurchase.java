// Stand-in for the GPC payment SDK's store-side purchase record of one item.
package com.garbelix.sdk.payment.bean;

public class GPCPaymentClientPurchase {
    private final String itemId;

    public GPCPaymentClientPurchase(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String toString() {
        return "GPCPaymentClientPurchase{" + itemId + "}";
    }
}

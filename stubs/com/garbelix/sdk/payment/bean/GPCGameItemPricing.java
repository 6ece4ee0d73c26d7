// Stand-in for the GPC payment SDK's item pricing: the price tag text and whether the store gave
// its own price, both from the item's server data.
package com.garbelix.sdk.payment.bean;

public class GPCGameItemPricing {
    private final PriceTag priceTag;
    private final boolean inStorePriceAvailable;

    public GPCGameItemPricing(String priceText, boolean inStorePriceAvailable) {
        this.priceTag = new PriceTag(priceText);
        this.inStorePriceAvailable = inStorePriceAvailable;
    }

    public PriceTag getPriceTag() {
        return priceTag;
    }

    public boolean isInStorePriceAvailable() {
        return inStorePriceAvailable;
    }

    public static class PriceTag {
        private final String text;

        PriceTag(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}

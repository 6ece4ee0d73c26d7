// Stand-in for the GPC payment SDK's game item: one entry of the server data's "items".
package com.garbelix.sdk.payment.bean;

public class GPCGameItem {
    private final int id;
    private final String title;
    private final int point;
    private final int freePoints;
    private final int type;
    private final int category;
    private final int flag;
    private final GPCGameItemPricing pricing;

    public GPCGameItem(int id, String title, int point, int freePoints, int type, int category, int flag,
                       GPCGameItemPricing pricing) {
        this.id = id;
        this.title = title;
        this.point = point;
        this.freePoints = freePoints;
        this.type = type;
        this.category = category;
        this.flag = flag;
        this.pricing = pricing;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getPoint() {
        return point;
    }

    public int getFreePoints() {
        return freePoints;
    }

    public int getType() {
        return type;
    }

    public int getCategory() {
        return category;
    }

    public int getFlag() {
        return flag;
    }

    public GPCGameItemPricing getPricing() {
        return pricing;
    }
}

// Stand-in for the customer-service (TSH) notice: the count of unread customer-service messages.
package com.garbelix.noticehub.bean;

public class GPCTshNotice {
    private final int notice;

    public GPCTshNotice(int notice) {
        this.notice = notice;
    }

    public int getNotice() {
        return notice;
    }
}

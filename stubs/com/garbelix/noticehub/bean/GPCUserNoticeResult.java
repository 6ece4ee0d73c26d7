// Stand-in for the notice hub's answer: the user's notices, here only the TSH (customer-service) one.
package com.garbelix.noticehub.bean;

public class GPCUserNoticeResult {
    private final GPCTshNotice tshNotice;

    public GPCUserNoticeResult(GPCTshNotice tshNotice) {
        this.tshNotice = tshNotice;
    }

    /** null when the server has no TSH notice. */
    public GPCTshNotice getTshNotice() {
        return tshNotice;
    }
}

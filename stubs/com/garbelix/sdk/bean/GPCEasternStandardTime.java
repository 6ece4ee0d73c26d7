// Stand-in for the GPC SDK's server time: a timestamp in milliseconds.
package com.garbelix.sdk.bean;

public class GPCEasternStandardTime {
    private final long timestamp;

    public GPCEasternStandardTime(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}

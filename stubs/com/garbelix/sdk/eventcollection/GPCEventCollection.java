// Stand-in for the GPC SDK's prepared event collection module: holds the one event collector.
package com.garbelix.sdk.eventcollection;

public class GPCEventCollection {
    private final GPCEventCollector collector = new GPCEventCollector();

    public GPCEventCollector eventCollector() {
        return collector;
    }
}

// Stand-in for the GPC SDK's predefined event: a name and its importance.
package com.garbelix.sdk.eventcollection.bean;

public class GPCPredefinedEvent {
    private final String name;
    private final GPCEventImportance importance;

    public GPCPredefinedEvent(String name, GPCEventImportance importance) {
        this.name = name;
        this.importance = importance;
    }

    public String getName() {
        return name;
    }

    public GPCEventImportance getImportance() {
        return importance;
    }
}

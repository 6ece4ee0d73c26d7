// Stand-in for the GPC SDK's event collector: keeps the predefined events it was initialized with
// and logs each pushed event with its importance (or "unregistered") and values.
package com.garbelix.sdk.eventcollection;

import android.util.Log;

import com.garbelix.sdk.eventcollection.bean.GPCEventImportance;
import com.garbelix.sdk.eventcollection.bean.GPCEventValue;
import com.garbelix.sdk.eventcollection.bean.GPCPredefinedEvent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GPCEventCollector {
    private static final String TAG = "GPCEventCollector";
    private final Map<String, GPCEventImportance> events = new LinkedHashMap<>();

    public void initialize(List<GPCPredefinedEvent> predefinedEvents) {
        events.clear();
        for (GPCPredefinedEvent event : predefinedEvents) {
            events.put(event.getName(), event.getImportance());
        }
        Log.i(TAG, "initialize " + events);
    }

    public void push(String name, GPCEventValue value) {
        GPCEventImportance importance = events.get(name);
        Log.i(TAG, "push " + name + " " + (importance == null ? "unregistered" : importance) + " " + value);
    }
}

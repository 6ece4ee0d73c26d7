// Stand-in for the GPC SDK's event values: string pairs, shown in insertion order by toString.
package com.garbelix.sdk.eventcollection.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class GPCEventValue {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}

// Stand-in for the GPC SDK's id keeper: the UIID is a UUID made once and kept on the device.
package com.garbelix.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GPCIdsManager {
    private static final GPCIdsManager instance = new GPCIdsManager();

    public static GPCIdsManager sharedInstance() {
        return instance;
    }

    public String getUIID() {
        SharedPreferences prefs = GPCStandIn.application().getSharedPreferences("gpc_ids", Context.MODE_PRIVATE);
        String id = prefs.getString("uiid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("uiid", id).apply();
        }
        return id;
    }
}

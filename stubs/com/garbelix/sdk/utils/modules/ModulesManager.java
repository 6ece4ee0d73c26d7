// Stand-in for the GPC SDK's module registry: the local config (statics addresses from the server
// data's "statics") and the data center (the guest device id, a UUID kept on the device).
package com.garbelix.sdk.utils.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.garbelix.sdk.GPCStandIn;
import com.garbelix.sdk.utils.modules.matcher.IURLMatcher;

import org.json.JSONObject;

import java.util.UUID;

public class ModulesManager {
    public static LocalConfigManager getLocalConfigManager() {
        return new LocalConfigManager();
    }

    public static DataCenterModule dataCenterModule() {
        return new DataCenterModule();
    }

    public static class LocalConfigManager {
        public IURLMatcher getStaticsUrl(String name) {
            return () -> {
                JSONObject statics = GPCStandIn.data().optJSONObject("statics");
                return statics == null ? null : statics.optString(name, null);
            };
        }
    }

    public static class DataCenterModule {
        public String getGuestDeviceId() {
            SharedPreferences prefs = GPCStandIn.application().getSharedPreferences("gpc_device", Context.MODE_PRIVATE);
            String id = prefs.getString("guest_device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("guest_device_id", id).apply();
            }
            return id;
        }
    }
}

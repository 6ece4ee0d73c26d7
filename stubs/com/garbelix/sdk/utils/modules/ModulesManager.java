// Stand-in for the GPC SDK's module registry: the local config (statics addresses from the server
// data's "statics") and the data center (the guest device id, a UUID kept on the device).
package com.garbelix.sdk.utils.modules;

import com.garbelix.sdk.GPCStandIn;
import com.garbelix.sdk.utils.modules.matcher.IURLMatcher;

import org.json.JSONObject;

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
            return GPCStandIn.deviceId("guest_device_id");
        }
    }
}

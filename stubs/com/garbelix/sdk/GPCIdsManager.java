// Stand-in for the GPC SDK's id keeper: the UIID is a UUID made once and kept on the device.
package com.garbelix.sdk;

public class GPCIdsManager {
    private static final GPCIdsManager instance = new GPCIdsManager();

    public static GPCIdsManager sharedInstance() {
        return instance;
    }

    public String getUIID() {
        return GPCStandIn.deviceId("uiid");
    }
}

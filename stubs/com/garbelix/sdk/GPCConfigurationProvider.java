// Stand-in for the GPC SDK's configuration: game id and game delegate (the switches set at setup
// change nothing here); the secret key comes from the server data's "secretKey".
package com.garbelix.sdk;

import android.app.Activity;
import android.app.Application;

public class GPCConfigurationProvider {
    private final String gameId;
    private final GPCGameDelegate gameDelegate;

    public GPCConfigurationProvider(Application application, Activity activity, String gameId, GPCGameDelegate gameDelegate) {
        this.gameId = gameId;
        this.gameDelegate = gameDelegate;
    }

    public void setChinaMainland(boolean chinaMainland) {
    }

    public void setProcessRepaymentPurchaseEnable(boolean enable) {
    }

    public void setDelayInit(boolean delayInit) {
    }

    public String getGameId() {
        return gameId;
    }

    public GPCGameDelegate getGameDelegate() {
        return gameDelegate;
    }

    public String getSecretKey() {
        return GPCStandIn.data().optString("secretKey", null);
    }
}

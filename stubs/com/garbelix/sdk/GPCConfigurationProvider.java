// Stand-in for the GPC SDK's configuration: game id, game delegate and the switches set at setup;
// the secret key comes from the server data's "secretKey".
package com.garbelix.sdk;

import android.app.Activity;
import android.app.Application;

public class GPCConfigurationProvider {
    private final String gameId;
    private final GPCGameDelegate gameDelegate;
    private boolean chinaMainland;
    private boolean processRepaymentPurchaseEnable;
    private boolean delayInit;

    public GPCConfigurationProvider(Application application, Activity activity, String gameId, GPCGameDelegate gameDelegate) {
        this.gameId = gameId;
        this.gameDelegate = gameDelegate;
    }

    public void setChinaMainland(boolean chinaMainland) {
        this.chinaMainland = chinaMainland;
    }

    public void setProcessRepaymentPurchaseEnable(boolean enable) {
        this.processRepaymentPurchaseEnable = enable;
    }

    public void setDelayInit(boolean delayInit) {
        this.delayInit = delayInit;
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

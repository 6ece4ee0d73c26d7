// Stand-in for the GPC SDK's game server bean.
package com.garbelix.sdk.bean;

public class GPCServerInfo {
    private int serverId;

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }
}

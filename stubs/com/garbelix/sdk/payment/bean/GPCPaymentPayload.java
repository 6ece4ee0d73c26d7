// Stand-in for the GPC payment SDK's purchase payload: the character and server the item goes to.
package com.garbelix.sdk.payment.bean;

public class GPCPaymentPayload {
    private final String characterId;
    private final int serverId;

    public GPCPaymentPayload(String characterId, int serverId) {
        this.characterId = characterId;
        this.serverId = serverId;
    }

    @Override
    public String toString() {
        return "char " + characterId + " server " + serverId;
    }
}

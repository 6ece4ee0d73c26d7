// Stand-in for the GPC SDK's login delegate: told when the server expires the current session.
package com.garbelix.sdk.account;

public interface GPCLoginDelegate {
    void onSessionExpired(GPCSession session);
}

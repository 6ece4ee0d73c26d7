// Stand-in for the GPC SDK's quick login callback: the session logged in, or the error.
package com.garbelix.sdk.kit.listener;

import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.error.GPCException;

public interface GPCQuickLoginListener {
    void OnLoggedIn(GPCSession session);

    void OnError(GPCException exception);
}

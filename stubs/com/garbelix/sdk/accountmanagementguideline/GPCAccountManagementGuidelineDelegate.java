// Stand-in for the GPC SDK's account guideline delegate: told when the server expires the session.
package com.garbelix.sdk.accountmanagementguideline;

import com.garbelix.sdk.account.GPCSession;

public interface GPCAccountManagementGuidelineDelegate {
    void onSessionExpired(GPCSession session);
}

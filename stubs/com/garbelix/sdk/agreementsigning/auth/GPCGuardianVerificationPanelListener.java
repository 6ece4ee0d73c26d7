// Stand-in for the GPC SDK's guardian verification panel listener: told when the panel shows and
// when it closes.
package com.garbelix.sdk.agreementsigning.auth;

public interface GPCGuardianVerificationPanelListener {
    void onShow();

    void onClosed();
}

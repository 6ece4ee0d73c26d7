// Stand-in for the GPC SDK's childhood choice of the guardian verification: label, value, status
// (0 unverified, 1 verified) and the guardian panel, which verifies at once and closes.
package com.garbelix.sdk.agreementsigning.bean;

import android.app.Activity;

import com.garbelix.sdk.agreementsigning.auth.GPCGuardianVerificationPanelListener;

public class GPCGuardianVerificationChildhood {
    private final String label;
    private final String value;
    private final int status;
    private final Runnable verifier;

    /** verifier marks the childhood verified on the server when the panel is done. */
    public GPCGuardianVerificationChildhood(String label, String value, int status, Runnable verifier) {
        this.label = label;
        this.value = value;
        this.status = status;
        this.verifier = verifier;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public int getStatus() {
        return status;
    }

    /** Shows the panel, the guardian verifies, the panel closes; all on the calling thread. */
    public void showGuardianVerificationPanel(Activity activity, GPCGuardianVerificationPanelListener listener) {
        listener.onShow();
        verifier.run();
        listener.onClosed();
    }
}

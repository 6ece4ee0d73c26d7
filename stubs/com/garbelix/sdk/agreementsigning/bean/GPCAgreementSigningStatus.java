// Stand-in for the GPC SDK's signing status: 1 signed, 2 should renew, 3 renewal postponed; with
// the agreement type, the user's region, the file, its options and the guardian verification.
package com.garbelix.sdk.agreementsigning.bean;

import java.util.List;

public class GPCAgreementSigningStatus {
    private final int statusValue;
    private final int type;
    private final String userRegion;
    private final GPCAgreementSigningFile file;
    private final List<GPCAgreementSigningOption> options;
    private final GPCAgreementSigningGuardianVerification guardianVerification;

    public GPCAgreementSigningStatus(int statusValue, int type, String userRegion, GPCAgreementSigningFile file,
                                     List<GPCAgreementSigningOption> options,
                                     GPCAgreementSigningGuardianVerification guardianVerification) {
        this.statusValue = statusValue;
        this.type = type;
        this.userRegion = userRegion;
        this.file = file;
        this.options = options;
        this.guardianVerification = guardianVerification;
    }

    public int getAgreementSigningStatusValue() {
        return statusValue;
    }

    public int getType() {
        return type;
    }

    public String getUserRegion() {
        return userRegion;
    }

    public GPCAgreementSigningFile getAgreementSigningFile() {
        return file;
    }

    /** Null when the server gives no options. */
    public List<GPCAgreementSigningOption> getAgreementOptions() {
        return options;
    }

    /** Null when the server asks for no guardian verification. */
    public GPCAgreementSigningGuardianVerification getGuardianVerification() {
        return guardianVerification;
    }
}

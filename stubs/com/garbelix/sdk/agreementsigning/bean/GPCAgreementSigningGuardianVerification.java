// Stand-in for the GPC SDK's guardian verification (KR): the above-adolescence and childhood
// choices.
package com.garbelix.sdk.agreementsigning.bean;

public class GPCAgreementSigningGuardianVerification {
    private final GPCGuardianVerificationAboveAdolescence aboveAdolescence;
    private final GPCGuardianVerificationChildhood childhood;

    public GPCAgreementSigningGuardianVerification(GPCGuardianVerificationAboveAdolescence aboveAdolescence,
                                                   GPCGuardianVerificationChildhood childhood) {
        this.aboveAdolescence = aboveAdolescence;
        this.childhood = childhood;
    }

    public GPCGuardianVerificationAboveAdolescence getAboveAdolescence() {
        return aboveAdolescence;
    }

    /** Null when the server gives no childhood choice. */
    public GPCGuardianVerificationChildhood getChildhood() {
        return childhood;
    }
}

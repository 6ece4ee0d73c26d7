// Stand-in for the GPC SDK's "above adolescence" choice of the guardian verification: a label and
// the value presigned for it.
package com.garbelix.sdk.agreementsigning.bean;

public class GPCGuardianVerificationAboveAdolescence {
    private final String label;
    private final String value;

    public GPCGuardianVerificationAboveAdolescence(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}

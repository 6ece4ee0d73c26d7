// Stand-in for the GPC SDK's signing option: a label whose #key# placeholders name agreements, and
// those agreements by key.
package com.garbelix.sdk.agreementsigning.bean;

import java.util.Map;

public class GPCAgreementSigningOption {
    private final String itemId;
    private final String label;
    private final Map<String, GPCAgreement> variables;

    public GPCAgreementSigningOption(String itemId, String label, Map<String, GPCAgreement> variables) {
        this.itemId = itemId;
        this.label = label;
        this.variables = variables;
    }

    public String getItemId() {
        return itemId;
    }

    public String getLabel() {
        return label;
    }

    public Map<String, GPCAgreement> getVariables() {
        return variables;
    }
}

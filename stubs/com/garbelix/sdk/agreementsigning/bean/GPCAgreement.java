// Stand-in for the GPC SDK's agreement: its name, page and the style its name is shown in (null
// when the server gives none).
package com.garbelix.sdk.agreementsigning.bean;

public class GPCAgreement {
    private final String localizedName;
    private final String url;
    private final GPCPolicyTextStyle policyTextStyle;

    public GPCAgreement(String localizedName, String url, GPCPolicyTextStyle policyTextStyle) {
        this.localizedName = localizedName;
        this.url = url;
        this.policyTextStyle = policyTextStyle;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public String getUrl() {
        return url;
    }

    public GPCPolicyTextStyle getPolicyTextStyle() {
        return policyTextStyle;
    }
}

// Stand-in for the GPC SDK's Google account authorisation: a Google token and its type.
package com.garbelix.sdk.account.bean;

public class GPCGoogleAccountAuthenticationProfile extends GPCThirdPartyAuthorizationProfile {
    private GPCGoogleAccountTokenType tokenType;

    public enum GPCGoogleAccountTokenType {
        ID_TOKEN
    }

    public GPCGoogleAccountTokenType getTokenType() {
        return tokenType;
    }

    public void setTokenType(GPCGoogleAccountTokenType tokenType) {
        this.tokenType = tokenType;
    }
}

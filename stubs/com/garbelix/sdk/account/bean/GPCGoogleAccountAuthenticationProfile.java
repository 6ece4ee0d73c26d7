// Stand-in for the GPC SDK's Google account authorisation: a Google token and its type (the account
// server keys an account by the token alone).
package com.garbelix.sdk.account.bean;

public class GPCGoogleAccountAuthenticationProfile extends GPCThirdPartyAuthorizationProfile {
    public enum GPCGoogleAccountTokenType {
        ID_TOKEN
    }

    public void setTokenType(GPCGoogleAccountTokenType tokenType) {
    }
}

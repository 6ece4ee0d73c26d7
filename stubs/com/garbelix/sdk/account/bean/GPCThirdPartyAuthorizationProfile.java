// Stand-in for the GPC SDK's third-party authorisation: the platform and its token, handed to the
// third-party login and binding scenes (the account server keys an account by the token alone).
package com.garbelix.sdk.account.bean;

public abstract class GPCThirdPartyAuthorizationProfile {
    private String token;

    public void setPlatform(String platform) {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

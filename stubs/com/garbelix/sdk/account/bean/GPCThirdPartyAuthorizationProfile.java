// Stand-in for the GPC SDK's third-party authorisation: the platform and its token, handed to the
// third-party login and binding scenes.
package com.garbelix.sdk.account.bean;

public abstract class GPCThirdPartyAuthorizationProfile {
    private String platform;
    private String token;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

// Stand-in for the GPC SDK's user profile: user id, the login type value of the session and the
// user's bindings; empty before login.
package com.garbelix.sdk.accountmanagementguideline.valueobject;

import java.util.List;

public class GPCUserProfile {
    private final String userId;
    private final String loginType;
    private final List<GPCUserBindingProfile> bindingProfiles;

    public GPCUserProfile(String userId, String loginType, List<GPCUserBindingProfile> bindingProfiles) {
        this.userId = userId;
        this.loginType = loginType;
        this.bindingProfiles = bindingProfiles;
    }

    public String getUserId() {
        return userId;
    }

    public String getLoginType() {
        return loginType;
    }

    public List<GPCUserBindingProfile> getBindingProfiles() {
        return bindingProfiles;
    }
}

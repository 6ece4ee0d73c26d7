// Stand-in for the GPC SDK's passport sign-in result: whether a user has the passport, that user,
// and the context to log in with it.
package com.garbelix.sdk.accountmanagementguideline.loginscene;

public class GPCPassportLoginResult {
    private final boolean hasBound;
    private final String userId;
    private final GPCPassportLoginContext context;

    GPCPassportLoginResult(boolean hasBound, String userId, GPCPassportLoginContext context) {
        this.hasBound = hasBound;
        this.userId = userId;
        this.context = context;
    }

    public boolean isHasBound() {
        return hasBound;
    }

    public String getUserId() {
        return userId;
    }

    public GPCPassportLoginContext getContext() {
        return context;
    }
}

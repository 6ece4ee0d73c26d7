// Stand-in for the GPC SDK's signed-in passport: log in to the user that has it, or make a new user
// with it.
package com.garbelix.sdk.accountmanagementguideline.loginscene;

import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.account.GPCAccountStandIn;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.error.GPCException;

public class GPCPassportLoginContext {
    private final String passport;

    public interface GPCPassportLoginListener {
        void onComplete(GPCException e, GPCSession session);
    }

    public interface GPCPassportCreateAndLoginListener {
        void onComplete(GPCException e, GPCSession session);
    }

    GPCPassportLoginContext(String passport) {
        this.passport = passport;
    }

    public void login(GPCPassportLoginListener listener) {
        GPCAccountStandIn.answer(() -> GPCAccountStandIn.loginBound(GPCLoginType.GPC_ACCOUNT, passport), listener::onComplete);
    }

    public void createAndLogin(GPCPassportCreateAndLoginListener listener) {
        GPCAccountStandIn.answer(() -> GPCAccountStandIn.createAndLogin(GPCLoginType.GPC_ACCOUNT, passport, passport),
                listener::onComplete);
    }
}

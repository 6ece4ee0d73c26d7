// Stand-in for the GPC SDK's signed-in passport: log in to the user that has it, or make a new user
// with it.
package com.garbelix.sdk.accountmanagementguideline.loginscene;

import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.account.GPCAccountStandIn;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.error.GPCException;

public class GPCPassportLoginContext {
    private static final String PASSPORT = GPCLoginType.getLoginTypeValue(GPCLoginType.GPC_ACCOUNT);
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
        GPCSession session;
        try {
            session = GPCAccountStandIn.login(GPCAccountStandIn.boundUser(PASSPORT, passport), GPCLoginType.GPC_ACCOUNT, false);
        } catch (GPCException e) {
            listener.onComplete(e, null);
            return;
        }
        listener.onComplete(GPCException.noneException(), session);
    }

    public void createAndLogin(GPCPassportCreateAndLoginListener listener) {
        GPCSession session;
        try {
            String userId = GPCAccountStandIn.create(PASSPORT, passport, passport);
            session = GPCAccountStandIn.login(userId, GPCLoginType.GPC_ACCOUNT, true);
        } catch (GPCException e) {
            listener.onComplete(e, null);
            return;
        }
        listener.onComplete(GPCException.noneException(), session);
    }
}

// Stand-in for the GPC SDK's guest login: the guest key is this device's UDID; check whether a user
// has it, log in to that user, or make a new user with it.
package com.garbelix.sdk.accountmanagementguideline.loginscene;

import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.account.GPCAccountStandIn;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.error.GPCException;

public class GPCGuestLoginScene {
    private static final String GUEST = GPCLoginType.getLoginTypeValue(GPCLoginType.GUEST);

    public interface GPCGuestLoginCheckingListener {
        void onComplete(GPCException e, boolean hasBound, String userId);
    }

    public interface GPCGuestLoginListener {
        void onComplete(GPCException e, GPCSession session);
    }

    public interface GPCGuestCreateAndLoginListener {
        void onComplete(GPCException e, GPCSession session);
    }

    GPCGuestLoginScene() {
    }

    public void checkCandidate(GPCGuestLoginCheckingListener listener) {
        String userId = GPCAccountStandIn.boundUser(GUEST, GPCAccountStandIn.guestKey());
        listener.onComplete(GPCException.noneException(), userId != null, userId);
    }

    public void login(GPCGuestLoginListener listener) {
        GPCSession session;
        try {
            session = GPCAccountStandIn.login(GPCAccountStandIn.boundUser(GUEST, GPCAccountStandIn.guestKey()), GPCLoginType.GUEST, false);
        } catch (GPCException e) {
            listener.onComplete(e, null);
            return;
        }
        listener.onComplete(GPCException.noneException(), session);
    }

    public void createAndLogin(GPCGuestCreateAndLoginListener listener) {
        GPCSession session;
        try {
            String userId = GPCAccountStandIn.create(GUEST, GPCAccountStandIn.guestKey(), null);
            session = GPCAccountStandIn.login(userId, GPCLoginType.GUEST, true);
        } catch (GPCException e) {
            listener.onComplete(e, null);
            return;
        }
        listener.onComplete(GPCException.noneException(), session);
    }
}

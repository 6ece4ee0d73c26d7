// Stand-in for the GPC SDK's guest login: the guest key is this device's UDID; check whether a user
// has it, log in to that user, or make a new user with it.
package com.garbelix.sdk.accountmanagementguideline.loginscene;

import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.account.GPCAccountStandIn;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.error.GPCException;

public class GPCGuestLoginScene {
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
        String userId = GPCAccountStandIn.boundUser(GPCLoginType.GUEST, GPCAccountStandIn.guestKey());
        listener.onComplete(GPCException.noneException(), userId != null, userId);
    }

    public void login(GPCGuestLoginListener listener) {
        GPCAccountStandIn.answer(() -> GPCAccountStandIn.loginBound(GPCLoginType.GUEST, GPCAccountStandIn.guestKey()),
                listener::onComplete);
    }

    public void createAndLogin(GPCGuestCreateAndLoginListener listener) {
        GPCAccountStandIn.answer(() -> GPCAccountStandIn.createAndLogin(GPCLoginType.GUEST, GPCAccountStandIn.guestKey(), null),
                listener::onComplete);
    }
}

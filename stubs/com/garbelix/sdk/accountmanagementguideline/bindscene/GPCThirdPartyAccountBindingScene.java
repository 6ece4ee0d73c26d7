// Stand-in for the GPC SDK's third-party account binding (Google: the key is the id token): binds
// the account to the current session's user; an account that is another user's fails with that
// user's id.
package com.garbelix.sdk.accountmanagementguideline.bindscene;

import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.account.GPCAccountStandIn;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.account.bean.GPCGoogleAccountAuthenticationProfile;
import com.garbelix.sdk.account.bean.GPCThirdPartyAuthorizationProfile;
import com.garbelix.sdk.error.GPCException;

public class GPCThirdPartyAccountBindingScene {
    public interface GPCThirdPartyAccountBindListener {
        void onComplete(GPCException exception, String boundUserId);
    }

    GPCThirdPartyAccountBindingScene() {
    }

    public void bind(GPCThirdPartyAuthorizationProfile profile, GPCThirdPartyAccountBindListener listener) {
        String type = GPCLoginType.getLoginTypeValue(GPCLoginType.GOOGLE_PLAY);
        String key = profile instanceof GPCGoogleAccountAuthenticationProfile ? profile.getToken() : null;
        GPCSession session = GPCSessionManager.sharedInstance().currentSession();
        try {
            if (!session.isValid() || !GPCAccountStandIn.isOpen(session)) {
                throw GPCAccountStandIn.error(GPCAccountStandIn.SESSION_INVALID, "401");
            }
            GPCAccountStandIn.bind(session.getUserId(), type, key, key);
        } catch (GPCException e) {
            boolean other = GPCAccountStandIn.BOUND_TO_OTHER_USER.equals(e.getCode());
            listener.onComplete(e, other ? GPCAccountStandIn.boundUser(type, key) : null);
            return;
        }
        listener.onComplete(GPCException.noneException(), session.getUserId());
    }
}

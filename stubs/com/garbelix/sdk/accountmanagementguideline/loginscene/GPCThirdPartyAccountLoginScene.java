// Stand-in for the GPC SDK's third-party account login (Google: the key is the id token): check
// whether a user has the account, log in to that user, or make a new user with it.
package com.garbelix.sdk.accountmanagementguideline.loginscene;

import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.account.GPCAccountStandIn;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.bean.GPCThirdPartyAuthorizationProfile;
import com.garbelix.sdk.error.GPCException;

public class GPCThirdPartyAccountLoginScene {
    public interface GPCThirdPartyAccountLoginCheckListener {
        void onComplete(GPCException exception, boolean isCandidate, String bindId);
    }

    public interface GPCThirdPartyAccountLoginListener {
        void onComplete(GPCException e, GPCSession session);
    }

    public interface GPCThirdPartyAccountCreateAndLoginListener {
        void onComplete(GPCException e, GPCSession session);
    }

    GPCThirdPartyAccountLoginScene() {
    }

    public void checkCandidate(GPCThirdPartyAuthorizationProfile profile, GPCThirdPartyAccountLoginCheckListener listener) {
        String key = GPCAccountStandIn.googleKey(profile);
        if (key == null) {
            listener.onComplete(GPCAccountStandIn.error(GPCAccountStandIn.INVALID_CREDENTIAL, "400"), false, null);
            return;
        }
        String userId = GPCAccountStandIn.boundUser(GPCLoginType.GOOGLE_PLAY, key);
        listener.onComplete(GPCException.noneException(), userId != null, userId);
    }

    public void login(GPCThirdPartyAuthorizationProfile profile, GPCThirdPartyAccountLoginListener listener) {
        GPCAccountStandIn.answer(() -> {
            String key = GPCAccountStandIn.googleKey(profile);
            if (key == null) {
                throw GPCAccountStandIn.error(GPCAccountStandIn.INVALID_CREDENTIAL, "400");
            }
            return GPCAccountStandIn.loginBound(GPCLoginType.GOOGLE_PLAY, key);
        }, listener::onComplete);
    }

    public void createAndLogin(GPCThirdPartyAuthorizationProfile profile, GPCThirdPartyAccountCreateAndLoginListener listener) {
        String key = GPCAccountStandIn.googleKey(profile);
        GPCAccountStandIn.answer(() -> GPCAccountStandIn.createAndLogin(GPCLoginType.GOOGLE_PLAY, key, key), listener::onComplete);
    }
}

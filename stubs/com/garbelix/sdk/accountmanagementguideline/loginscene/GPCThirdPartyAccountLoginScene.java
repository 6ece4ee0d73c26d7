// Stand-in for the GPC SDK's third-party account login (Google: the key is the id token): check
// whether a user has the account, log in to that user, or make a new user with it.
package com.garbelix.sdk.accountmanagementguideline.loginscene;

import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.account.GPCAccountStandIn;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.bean.GPCGoogleAccountAuthenticationProfile;
import com.garbelix.sdk.account.bean.GPCThirdPartyAuthorizationProfile;
import com.garbelix.sdk.error.GPCException;

public class GPCThirdPartyAccountLoginScene {
    private static final String GOOGLE = GPCLoginType.getLoginTypeValue(GPCLoginType.GOOGLE_PLAY);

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

    /** The account's key, or null when the profile carries no usable Google token. */
    private static String keyOf(GPCThirdPartyAuthorizationProfile profile) {
        if (!(profile instanceof GPCGoogleAccountAuthenticationProfile)) {
            return null;
        }
        String token = profile.getToken();
        return token == null || token.isEmpty() ? null : token;
    }

    public void checkCandidate(GPCThirdPartyAuthorizationProfile profile, GPCThirdPartyAccountLoginCheckListener listener) {
        String key = keyOf(profile);
        if (key == null) {
            listener.onComplete(GPCAccountStandIn.error(GPCAccountStandIn.INVALID_CREDENTIAL, "400"), false, null);
            return;
        }
        String userId = GPCAccountStandIn.boundUser(GOOGLE, key);
        listener.onComplete(GPCException.noneException(), userId != null, userId);
    }

    public void login(GPCThirdPartyAuthorizationProfile profile, GPCThirdPartyAccountLoginListener listener) {
        GPCSession session;
        try {
            String key = keyOf(profile);
            if (key == null) {
                throw GPCAccountStandIn.error(GPCAccountStandIn.INVALID_CREDENTIAL, "400");
            }
            session = GPCAccountStandIn.login(GPCAccountStandIn.boundUser(GOOGLE, key), GPCLoginType.GOOGLE_PLAY, false);
        } catch (GPCException e) {
            listener.onComplete(e, null);
            return;
        }
        listener.onComplete(GPCException.noneException(), session);
    }

    public void createAndLogin(GPCThirdPartyAuthorizationProfile profile, GPCThirdPartyAccountCreateAndLoginListener listener) {
        GPCSession session;
        try {
            String key = keyOf(profile);
            String userId = GPCAccountStandIn.create(GOOGLE, key, key);
            session = GPCAccountStandIn.login(userId, GPCLoginType.GOOGLE_PLAY, true);
        } catch (GPCException e) {
            listener.onComplete(e, null);
            return;
        }
        listener.onComplete(GPCException.noneException(), session);
    }
}

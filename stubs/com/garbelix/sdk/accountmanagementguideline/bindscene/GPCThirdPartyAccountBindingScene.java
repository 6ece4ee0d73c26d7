// Stand-in for the GPC SDK's third-party account binding (Google: the key is the id token): binds
// the account to the current session's user; an account that is another user's fails with that
// user's id.
package com.garbelix.sdk.accountmanagementguideline.bindscene;

import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.account.GPCAccountStandIn;
import com.garbelix.sdk.account.bean.GPCThirdPartyAuthorizationProfile;
import com.garbelix.sdk.error.GPCException;

public class GPCThirdPartyAccountBindingScene {
    public interface GPCThirdPartyAccountBindListener {
        void onComplete(GPCException exception, String boundUserId);
    }

    GPCThirdPartyAccountBindingScene() {
    }

    public void bind(GPCThirdPartyAuthorizationProfile profile, GPCThirdPartyAccountBindListener listener) {
        GPCAccountStandIn.bindToCurrentUser(GPCLoginType.GOOGLE_PLAY, GPCAccountStandIn.googleKey(profile), listener::onComplete);
    }
}

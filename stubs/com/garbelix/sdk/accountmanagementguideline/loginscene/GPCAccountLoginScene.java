// Stand-in for the GPC SDK's login scenes: guest, third-party account and passport.
package com.garbelix.sdk.accountmanagementguideline.loginscene;

import android.app.Activity;

public class GPCAccountLoginScene {
    /** The activity would host the sign-in pages; the stand-in shows none. */
    public GPCAccountLoginScene(Activity activity) {
    }

    public GPCGuestLoginScene getGuestLoginScene() {
        return new GPCGuestLoginScene();
    }

    public GPCThirdPartyAccountLoginScene getThirdPartyAccountLoginScene() {
        return new GPCThirdPartyAccountLoginScene();
    }

    public GPCPassportLoginScene getPassportLoginScene() {
        return new GPCPassportLoginScene();
    }
}

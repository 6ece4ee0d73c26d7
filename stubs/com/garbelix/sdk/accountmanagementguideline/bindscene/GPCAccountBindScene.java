// Stand-in for the GPC SDK's binding scenes: third-party account and passport.
package com.garbelix.sdk.accountmanagementguideline.bindscene;

import android.app.Activity;

public class GPCAccountBindScene {
    /** The activity would host the sign-in pages; the stand-in shows none. */
    public GPCAccountBindScene(Activity activity) {
    }

    public GPCThirdPartyAccountBindingScene getThirdPartyAccountBindingScene() {
        return new GPCThirdPartyAccountBindingScene();
    }

    public GPCPassportBindingScene getPassportBindingScene() {
        return new GPCPassportBindingScene();
    }
}

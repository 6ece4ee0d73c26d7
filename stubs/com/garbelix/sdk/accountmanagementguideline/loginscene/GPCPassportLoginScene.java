// Stand-in for the GPC SDK's passport login: the browser signs in as the data's "passport" name
// (no browser here; without that name the sign-in counts as cancelled) and the result tells whether
// a user has that passport, with a context to log in to it or make a user with it.
package com.garbelix.sdk.accountmanagementguideline.loginscene;

import android.app.Activity;
import android.util.Log;

import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.account.GPCAccountStandIn;
import com.garbelix.sdk.account.passport.bean.GPCPassportLoginBehavior;
import com.garbelix.sdk.error.GPCException;

public class GPCPassportLoginScene {
    private static final String TAG = "GPCPassportLogin";
    private GPCPassportLoginBehavior behavior;

    public interface GPCPassportLoginCheckListener {
        void onComplete(GPCException e, GPCPassportLoginResult passportLoginResult);
    }

    GPCPassportLoginScene() {
    }

    public GPCPassportLoginScene setBehavior(GPCPassportLoginBehavior behavior) {
        this.behavior = behavior;
        return this;
    }

    public void checkCandidate(Activity activity, GPCPassportLoginCheckListener listener) {
        String passport = GPCAccountStandIn.passport();
        Log.d(TAG, "passport sign-in (" + behavior + "): " + passport);
        if (passport == null) {
            listener.onComplete(GPCException.exception(GPCAccountStandIn.PASSPORT_CANCELLED), null);
            return;
        }
        String userId = GPCAccountStandIn.boundUser(GPCLoginType.GPC_ACCOUNT, passport);
        listener.onComplete(GPCException.noneException(),
                new GPCPassportLoginResult(userId != null, userId, new GPCPassportLoginContext(passport)));
    }
}

// Stand-in for the GPC SDK's passport binding: the browser signs in as the data's "passport" name
// (no browser here; without that name the sign-in counts as cancelled) and that passport is bound to
// the current session's user; a passport that is another user's fails with that user's id.
package com.garbelix.sdk.accountmanagementguideline.bindscene;

import android.app.Activity;
import android.util.Log;

import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.account.GPCAccountStandIn;
import com.garbelix.sdk.account.passport.bean.GPCPassportLoginBehavior;
import com.garbelix.sdk.error.GPCException;

public class GPCPassportBindingScene {
    private static final String TAG = "GPCPassportBinding";
    private GPCPassportLoginBehavior behavior;

    public interface GPCPassportBindingListener {
        void onComplete(GPCException e, String boundId);
    }

    GPCPassportBindingScene() {
    }

    public GPCPassportBindingScene setBehavior(GPCPassportLoginBehavior behavior) {
        this.behavior = behavior;
        return this;
    }

    public void bind(Activity activity, GPCPassportBindingListener listener) {
        String passport = GPCAccountStandIn.passport();
        Log.d(TAG, "passport sign-in (" + behavior + "): " + passport);
        if (passport == null) {
            listener.onComplete(GPCException.exception(GPCAccountStandIn.PASSPORT_CANCELLED), null);
            return;
        }
        GPCAccountStandIn.bindToCurrentUser(GPCLoginType.GPC_ACCOUNT, passport, listener::onComplete);
    }
}

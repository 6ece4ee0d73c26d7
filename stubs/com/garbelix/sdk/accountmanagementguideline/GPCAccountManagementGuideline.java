// Stand-in for the GPC SDK's account management guideline: login and binding scenes, the profile of
// the current session's user (bindings of the proxy's supported login types) and the delegate that
// hears of the session's expiry.
package com.garbelix.sdk.accountmanagementguideline;

import android.app.Activity;
import android.util.Log;

import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.account.GPCAccountStandIn;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.accountmanagementguideline.bindscene.GPCAccountBindScene;
import com.garbelix.sdk.accountmanagementguideline.loginscene.GPCAccountLoginScene;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserBindingProfile;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserProfile;
import com.garbelix.sdk.error.GPCException;

import java.util.ArrayList;
import java.util.List;

public class GPCAccountManagementGuideline {
    private static final String TAG = "GPCAccountGuideline";
    private GPCAccountManagerGuidelineCompatProxy compatProxy;

    public interface GPCAccountManagementGuidelineListener {
        void onComplete(GPCException e, GPCUserProfile profile);
    }

    public GPCAccountLoginScene getAccountLoginScene(Activity activity) {
        return new GPCAccountLoginScene(activity);
    }

    public GPCAccountBindScene getAccountBindScene(Activity activity) {
        return new GPCAccountBindScene(activity);
    }

    public void setAccountManagementGuidelineDelegate(GPCAccountManagementGuidelineDelegate delegate) {
        GPCSessionManager.sharedInstance().setGuidelineDelegate(delegate);
    }

    public void setCompatProxy(GPCAccountManagerGuidelineCompatProxy proxy) {
        compatProxy = proxy;
    }

    private GPCSession session() {
        return compatProxy != null ? compatProxy.getSession() : GPCSessionManager.sharedInstance().currentSession();
    }

    private static GPCUserProfile profileOf(GPCSession session, List<String> supportedTypes) {
        if (session == null || !session.isValid()) {
            return new GPCUserProfile("", "", new ArrayList<>());
        }
        List<GPCUserBindingProfile> bindings = new ArrayList<>();
        for (GPCUserBindingProfile binding : GPCAccountStandIn.bindings(session.getUserId())) {
            if (supportedTypes == null || supportedTypes.contains(binding.getType())) {
                bindings.add(binding);
            }
        }
        return new GPCUserProfile(session.getUserId(), GPCLoginType.getLoginTypeValue(session.getLoginType()), bindings);
    }

    /** The current user as the server has it now; an empty profile without a valid session. */
    public GPCUserProfile getUserProfile() {
        return profileOf(session(), compatProxy == null ? null : compatProxy.getSupportedLoginTypes());
    }

    /** Loads the user of the proxy's session; fails when the server has no such session open. */
    public void loadUser(GPCAccountManagementGuidelineListener listener) {
        GPCSession session = session();
        if (!GPCAccountStandIn.isOpen(session)) {
            listener.onComplete(GPCAccountStandIn.error(GPCAccountStandIn.SESSION_INVALID, "401"), getUserProfile());
            return;
        }
        GPCUserProfile profile = getUserProfile();
        Log.d(TAG, "loaded user " + profile.getUserId() + " with " + profile.getBindingProfiles().size() + " bindings");
        listener.onComplete(GPCException.noneException(), profile);
    }
}

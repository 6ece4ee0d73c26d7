// Stand-in for the GPC SDK's session manager: the current session (an empty, invalid one before
// login), quick login as the user kept on the device (first launch: this device's guest), and the
// server's expiry of the current session, told to the login delegate and the guideline's delegate.
// The last user and login type are kept on the device. One manager per application, as the SDK has
// one per process.
package com.garbelix.sdk.account;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.GPCStandIn;
import com.garbelix.sdk.accountmanagementguideline.GPCAccountManagementGuidelineDelegate;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.kit.listener.GPCQuickLoginListener;

public class GPCSessionManager {
    private static final String TAG = "GPCSessionManager";
    private static GPCSessionManager instance;
    private final Application application;
    private final GPCSession none = GPCSession.none();
    private GPCSession current;
    private GPCLoginDelegate loginDelegate;
    private GPCAccountManagementGuidelineDelegate guidelineDelegate;

    private GPCSessionManager(Application application) {
        this.application = application;
    }

    public static synchronized GPCSessionManager sharedInstance() {
        if (instance == null || instance.application != GPCStandIn.application()) {
            instance = new GPCSessionManager(GPCStandIn.application());
        }
        return instance;
    }

    public void setLoginDelegate(GPCLoginDelegate delegate) {
        loginDelegate = delegate;
    }

    /** Set by the account management guideline for its own delegate. */
    public void setGuidelineDelegate(GPCAccountManagementGuidelineDelegate delegate) {
        guidelineDelegate = delegate;
    }

    public GPCSession currentSession() {
        return current == null ? none : current;
    }

    private SharedPreferences device() {
        return application.getSharedPreferences("gpc_account", Context.MODE_PRIVATE);
    }

    /** A new login replaces the current session (the server closes the old one) and is kept for quick login. */
    void opened(GPCSession session) {
        if (current != null && current != session) {
            GPCAccountStandIn.close(current);
        }
        current = session;
        device().edit().putString("last_user", session.getUserId())
                .putString("last_login_type", session.getLoginType().name()).apply();
    }

    /** Drops the current session here and on the server. */
    public void invalidateCurrentSession() {
        if (current != null) {
            Log.d(TAG, "invalidate session of " + current.getUserId());
            current.expire();
            GPCAccountStandIn.close(current);
            current = null;
        }
    }

    /**
     * Logs in as the user kept on the device with the kept login type; on first launch as this
     * device's guest, made on the server if it has none.
     */
    public void quickLogin(GPCQuickLoginListener listener) {
        String userId = device().getString("last_user", null);
        GPCLoginType type = GPCLoginType.valueOf(device().getString("last_login_type", GPCLoginType.GUEST.name()));
        try {
            boolean created = false;
            if (userId == null) {
                userId = GPCAccountStandIn.boundUser(GPCLoginType.GUEST, GPCAccountStandIn.guestKey());
                if (userId == null) {
                    userId = GPCAccountStandIn.create(GPCLoginType.GUEST, GPCAccountStandIn.guestKey(), null);
                    created = true;
                }
            }
            listener.OnLoggedIn(GPCAccountStandIn.login(userId, type, created));
        } catch (GPCException e) {
            Log.d(TAG, "quick login failed " + e);
            listener.OnError(e);
        }
    }

    /** The server expires the current session (console and tests). */
    public void expireOnServer() {
        GPCSession session = current;
        if (session == null || !session.isValid()) {
            Log.d(TAG, "no session to expire");
            return;
        }
        GPCAccountStandIn.close(session);
        session.expire();
        Log.d(TAG, "server expired the session of " + session.getUserId());
        if (loginDelegate != null) {
            loginDelegate.onSessionExpired(session);
        }
        if (guidelineDelegate != null) {
            guidelineDelegate.onSessionExpired(session);
        }
    }
}

// Stand-in for the GPC SDK's session: the user, access key and login type of one login; SSO tokens
// for web pages come fresh from the account server while the session is open there.
package com.garbelix.sdk.account;

import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.error.GPCException;

public class GPCSession {
    private final String userId;
    private final String accessKey;
    private final GPCLoginType loginType;
    private final String timeToVerify;
    private final boolean hasBind;
    private final String thirdPlatformId;
    private final String thirdPlatformAccessKey;
    private final boolean accountNewlyCreated;
    private boolean expired;

    public interface GPCRequestSSOTokenForWebListener {
        void onComplete(GPCException exception, String token);
    }

    GPCSession(String userId, String accessKey, GPCLoginType loginType, String timeToVerify, boolean hasBind,
               String thirdPlatformId, String thirdPlatformAccessKey, boolean accountNewlyCreated) {
        this.userId = userId;
        this.accessKey = accessKey;
        this.loginType = loginType;
        this.timeToVerify = timeToVerify;
        this.hasBind = hasBind;
        this.thirdPlatformId = thirdPlatformId;
        this.thirdPlatformAccessKey = thirdPlatformAccessKey;
        this.accountNewlyCreated = accountNewlyCreated;
    }

    /** The session of nobody: before login and after the current session was invalidated. */
    static GPCSession none() {
        GPCSession session = new GPCSession("", null, null, null, false, null, null, false);
        session.expired = true;
        return session;
    }

    void expire() {
        expired = true;
    }

    public boolean isValid() {
        return !expired && !userId.isEmpty();
    }

    public boolean isSessionExpired() {
        return expired;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccesskey() {
        return accessKey;
    }

    public GPCLoginType getLoginType() {
        return loginType;
    }

    public String getTimeToVerify() {
        return timeToVerify;
    }

    public boolean isHasBind() {
        return hasBind;
    }

    public String getThirdPlatformId() {
        return thirdPlatformId;
    }

    public String getThirdPlatformAccessKey() {
        return thirdPlatformAccessKey;
    }

    public boolean isAccountNewlyCreated() {
        return accountNewlyCreated;
    }

    /** A fresh token per request; fails when the server no longer has this session open. */
    public void requestSSOTokenForWeb(String tag, GPCRequestSSOTokenForWebListener listener) {
        String token = GPCAccountStandIn.ssoToken(this, tag);
        if (token == null) {
            listener.onComplete(GPCAccountStandIn.error(GPCAccountStandIn.SESSION_INVALID, "401"), null);
        } else {
            listener.onComplete(GPCException.noneException(), token);
        }
    }
}

/*
 * Supplies the operations SDK with the current user id, game id, secret key and a web SSO token,
 * all read from the GPC SDK's shared managers. The current session is looked up again on each call
 * rather than stored. Without a session, or with an empty user id, getUserId returns "" and
 * getSSOTokenForWeb reports code -1 with an empty token without making a request.
 */
package com.jalletia.sdk.push;

import android.text.TextUtils;

import com.garbelix.operations.compact.OperationsCompatProxy;
import com.garbelix.sdk.GPCConfigurationManager;
import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.error.GPCException;

public class OperationsSDKDefaultCompatProxy implements OperationsCompatProxy {
    @Override
    public String getUserId() {
        if (GPCSessionManager.sharedInstance().currentSession() != null && !TextUtils.isEmpty(GPCSessionManager.sharedInstance().currentSession().getUserId())) {
            return GPCSessionManager.sharedInstance().currentSession().getUserId();
        } else {
            return "";
        }
    }

    @Override
    public String getGameId() {
        return GPCSDK.kungfu().getGameId();
    }

    @Override
    public String getSecretKey() {
        return GPCConfigurationManager.sharedInstance().configuration().getSecretKey();
    }

    @Override
    public void getSSOTokenForWeb(GetWebSSOTokenListener listener) {
        if (GPCSessionManager.sharedInstance().currentSession() != null && !TextUtils.isEmpty(GPCSessionManager.sharedInstance().currentSession().getUserId())) {

            // The request completes through a callback, which passes the exception's code and the
            // token string on to the listener.
            GPCSessionManager.sharedInstance().currentSession().requestSSOTokenForWeb("GPCSDK_TSH", new GPCSession.GPCRequestSSOTokenForWebListener() {
                @Override
                public void onComplete(GPCException e, String s) {
                    listener.onComplete(e.getCode(),s);
                }
            });
        } else {
            listener.onComplete("-1","");
        }
    }
}

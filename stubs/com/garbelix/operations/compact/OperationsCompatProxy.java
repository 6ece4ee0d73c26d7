// Stand-in for the operations SDK's link to the game's account SDK: game id, user id, secret key and
// web SSO tokens, which the customer-service pages carry.
package com.garbelix.operations.compact;

public interface OperationsCompatProxy {
    String getUserId();

    String getGameId();

    String getSecretKey();

    void getSSOTokenForWeb(GetWebSSOTokenListener listener);

    interface GetWebSSOTokenListener {
        /** code is "0" on success; token is the SSO token ("" or null when there is none). */
        void onComplete(String code, String token);
    }
}

/*
 * A user's account ids, bind states, safety flag and login type, serialized to JSON through
 * BaseVO.
 */
package com.jalletia.sdk.VO;

public class UserProfileVO extends BaseVO{
    public String gpcId;
    public String gpc_account;
    public int  gpc_bind_state;
    public String google_apple_account;
    public int guest_bind_state;
    public int google_apple_bind_state;
    public int is_safe;
    public  String loginType;
}

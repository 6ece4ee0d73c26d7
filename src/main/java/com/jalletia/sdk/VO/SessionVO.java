/*
 * A session's user and platform ids, access keys, login type, creation and bind flags, and device
 * id, exported as JSON through BaseVO.
 */
package com.jalletia.sdk.VO;

public class SessionVO extends BaseVO{
    public String userId;
    public String accessKey;
    public String thirdPlatformId;
    public String thirdPlatformAccessKey;
    public String loginType;
    public String loginTypeValue;
    public int accountNewlyCreated;
    public String timeToVerify;
    public int hasBind;
    public String udid;
}

/*
 * App version, region values and device id, serialized to JSON through BaseVO.
 */
package com.jalletia.sdk.VO;

public class AppInfoVO extends BaseVO{
    public  int  region;
    public String app_version ;
    public String user_region ;
    public String udid;
}

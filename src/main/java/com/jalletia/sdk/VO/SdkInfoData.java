/*
 * One agreement option: its expanded label, item id and link, serialized by BaseVO.
 */
package com.jalletia.sdk.VO;

public class SdkInfoData extends BaseVO {
    public String url;
    public String lable;
    public String item_id;
}

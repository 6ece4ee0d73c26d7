/*
 * One agreement's name, link and text style, serialized by BaseVO reflection.
 */
package com.jalletia.sdk.VO;

public class AgreementData  extends  BaseVO {
    public String name;
    public String url;
    public  Boolean isBold;
    public  Boolean isItalic;
    public  String color;
}

/*
 * Scene names that uploadImageResource assigns to the V2 uploader bean.
 */
package com.garbelix.operations.storagev2.bean;

public class StorageUsage {
    public static final String CHAT= "chat";
    public static final String AVATAR= "avatar";
}

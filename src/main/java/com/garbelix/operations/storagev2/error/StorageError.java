/*
 * Error code strings for V2 storage failures. The 7003xx codes cover fetching the upload token and
 * the 7005xx codes cover the upload itself. Within each group, the last digit names the cause:
 * unknown, system network, remote service, business or remote data. Only the upload group has a
 * file I/O code.
 */
package com.garbelix.operations.storagev2.error;

public class StorageError {

    public  static String STORAGE_V2_GET_TOKEN_ERROR_FOR_UNKNOWN= "700301";
    public  static String STORAGE_V2_GET_TOKEN_ERROR_FOR_SYSTEM_NETWORK= "700302";
    public  static String STORAGE_V2_GET_TOKEN_ERROR_FOR_REMOTE_SERVICE= "700303";
    public  static String STORAGE_V2_GET_TOKEN_ERROR_FOR_BUSINESS= "700304";
    public  static String STORAGE_V2_GET_TOKEN_ERROR_FOR_REMOTE_DATA= "700305";

    public  static String STORAGE_V2_UPLOAD_ERROR_FOR_UNKNOWN= "700501";
    public  static String STORAGE_V2_UPLOAD_ERROR_FOR_SYSTEM_NETWORK= "700502";
    public  static String STORAGE_V2_UPLOAD_ERROR_FOR_REMOTE_SERVICE= "700503";
    public  static String STORAGE_V2_UPLOAD_ERROR_FOR_BUSINESS= "700504";
    public  static String STORAGE_V2_UPLOAD_ERROR_FOR_REMOTE_DATA= "700505";
    public  static String STORAGE_V2_UPLOAD_ERROR_FOR_FILE_IO= "700506";

}

/*
 * Lists the retention periods an upload can request, each exposing its day count (3, 8 or 30)
 * through getDays.
 */
package com.garbelix.sdk.storage.bean;

/**
 *START文件上传的保存天数
 */
public enum GPCStorageShelfTimeV2 {

    THREE_DAYS(3),

    EIGHT_DAYS(8),

    THIRTY_DAYS(30),
    ;

    private int days;

    public int getDays() {
        return days;
    }

    GPCStorageShelfTimeV2(int days) {
        this.days = days;
    }
}

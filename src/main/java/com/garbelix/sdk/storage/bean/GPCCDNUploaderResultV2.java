/*
 * Holds the result of a version-2 upload: a resource id, key, download URL and payload string.
 * Each is a public mutable field that is also reachable through getters and setters. toString
 * prints all four values in quotes, so a null field shows as 'null'.
 */
package com.garbelix.sdk.storage.bean;

/**
 * START文件上传V2的返回结果
 */
public class GPCCDNUploaderResultV2 {

    public String downloadURL;

    public String resourceId;

    public String key;

    public String payload;

    public GPCCDNUploaderResultV2() {
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public String getKey() {
        return key;
    }

    public String getPayload() {
        return payload;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        return "GPCCDNUploaderResultV2{" +
                "downloadURL='" + downloadURL + '\'' +
                ", resourceId='" + resourceId + '\'' +
                ", key='" + key + '\'' +
                ", payload='" + payload + '\'' +
                '}';
    }

    /**
     * Argument order is resourceId, key, downloadURL, payload. This differs from the field
     * declaration order, so callers must pass the id first and the URL third.
     */
    public GPCCDNUploaderResultV2(String resourceId,String key, String downloadURL,String payload) {
        this.resourceId=resourceId;
        this.key = key;
        this.downloadURL = downloadURL;
        this.payload=payload;
    }
}

/*
 * Carries the outcome of preparing a version-2 upload: the key, payload and download URL, held in
 * public fields with matching getters and setters. Unlike the upload result, it has no resource
 * id.
 */
package com.garbelix.sdk.storage.bean;

/**
 * START文件上传V2准备的结果
 */
public class GPCCNDPrepareResultV2 {

    public String downloadURL;

    public String key;

    public String payload;

    public GPCCNDPrepareResultV2() {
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

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "GPCCNDPrepareResultV2{" +
                "downloadURL='" + downloadURL + '\'' +
                ", key='" + key + '\'' +
                ", payload='" + payload + '\'' +
                '}';
    }

    /**
     * Parameter order is key, payload, downloadURL. This is not the order the upload result
     * constructor uses, and because every argument is a String, swapped arguments still compile.
     */
    public GPCCNDPrepareResultV2(String key, String payload,String downloadURL) {
        this.key = key;
        this.payload = payload;
        this.downloadURL = downloadURL;
    }
}

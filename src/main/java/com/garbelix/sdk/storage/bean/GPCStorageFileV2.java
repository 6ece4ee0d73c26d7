/*
 * Describes a file to upload: the name reported to the server, the local path, a final payload
 * string, and a lazily created unique name. The unique name is generated on first request and then
 * cached in a public field. Later calls return the same value unless that field is cleared or
 * overwritten.
 */
package com.garbelix.sdk.storage.bean;

import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

/**
 *START文件上传的文件信息
 */
public class GPCStorageFileV2 {

    public static final String TAG = "GPCStorageFileV2";

    public String fileName;

    public String realFilePath;

    // 文件的扩展信息
    public final String payload;
    // 随机生成的唯一文件名，保留原文件的扩展名
    public String uniqueFileName;

    public String getFileName() {
        return fileName;
    }

    public String getPayload() {
        return payload;
    }

    public String getRealFilePath() {
        return realFilePath;
    }

    public String getUniqueFileName() {
        if (!TextUtils.isEmpty(uniqueFileName)){
            return uniqueFileName;
        }
        // Splitting on a literal dot keeps only the last segment as the extension, so "a.tar.gz"
        // gives "gz". A name with no dot, or one ending in a dot such as "a.", splits into one
        // segment and gets no extension. A null fileName throws here.
        String[] splits = fileName.split("\\.");
        // A random UUID with hyphens removed gives 32 lowercase hex characters. Locale.US keeps
        // the lowercasing independent of the device locale.
        uniqueFileName = UUID.randomUUID().toString().replace("-", "").toLowerCase(Locale.US);
        if (splits.length >= 2) {
            uniqueFileName = uniqueFileName + '.' + splits[splits.length - 1];
        }
        return uniqueFileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setRealFilePath(String realFilePath) {
        this.realFilePath = realFilePath;
    }

    @Override
    public String toString() {
        return "GPCStorageFileV2{" +
                "fileName='" + fileName + '\'' +
                ", realFilePath='" + realFilePath + '\'' +
                ", payload='" + payload + '\'' +
                '}';
    }

    /**
     * @param fileName 文件名，返回到服务器的文件名
     * @param realFilePath 文件路径
     * @param payload 文件的扩展信息
     */
    public GPCStorageFileV2(String fileName, String realFilePath, String payload) {
        this.fileName = fileName;
        this.realFilePath = realFilePath;
        this.payload = payload;
    }

}

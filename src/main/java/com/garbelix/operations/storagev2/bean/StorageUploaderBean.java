package com.garbelix.operations.storagev2.bean;

/**
 * One file for a storage v2 upload: its name and path on the device, the scene it is stored under
 * (a StorageUsage value) and the caller's payload, which is sent along with the file.
 */
public class StorageUploaderBean {
    private String fileName;
    private String filePath;
    private String scene;
    private String payload;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}

// Stand-in for the storage service's answer to creating a multipart upload: its upload id.
package com.garbelix.operations.service.bean;

public class CreateMutipartUploadResult {
    private final String uploadId;

    public CreateMutipartUploadResult(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getUploadId() {
        return uploadId;
    }
}

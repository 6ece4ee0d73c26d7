package com.garbelix.operations.service;

import com.garbelix.operations.migrate.error.GPCException;
import com.garbelix.operations.service.bean.CreateMutipartUploadResult;
import com.garbelix.operations.service.bean.UploadTokenResult;
import com.garbelix.operations.service.net.MultipartFormDataFile;

import java.io.InputStream;
import java.util.List;

/**
 * Calls of the operations storage service. Every call is synchronous and answers through its callback
 * on the calling thread, so it must run off the main thread. A failure is an exception object whose
 * isOccurred() is true, carrying one of the codes below (the HTTP status as base error code for
 * ERROR_REMOTE_SERVICE); a success carries GPCException.noneException().
 */
public interface IStorageService {
    /** The file can't be read. */
    String ERROR_FILE_IO = "8001";
    /** The service can't be reached. */
    String ERROR_NETWORK = "8002";
    /** The service refused the call. */
    String ERROR_REMOTE_SERVICE = "8003";
    /** The service's answer can't be understood. */
    String ERROR_REMOTE_DATA = "8004";

    interface OnUploadCallback {
        /**
         * @param progress 0-100
         */
        void onProgress(float progress);

        /**
         * @param responseResult the stored file's URL on success
         */
        void onResult(GPCException excp, String responseResult);
    }

    interface OnUploadTokenCallback {
        void onResult(GPCException excp, UploadTokenResult result);
    }

    interface OnCreateMutipartUploadCallback {
        void onResult(GPCException excp, CreateMutipartUploadResult result);
    }

    interface OnUploadPartCallback {
        /**
         * @param etag the part's tag, handed back when the upload is completed
         */
        void onResult(GPCException excp, String etag);
    }

    interface OnResultCallback {
        void onResult(GPCException excp);
    }

    /**
     * @param channel the service asking (tsh, community, livechat)
     * @param token   the signed-in user's token
     */
    void getUploadToken(String channel, String appId, String token, String uploadScene, OnUploadTokenCallback callback);

    /** Sends the whole stream in one request. */
    void directUpload(UploadTokenResult tokenResult, MultipartFormDataFile file, String uploadScene, InputStream input,
                      OnUploadCallback callback);

    void createMutipartUpload(String token, String fileName, String uploadScene, OnCreateMutipartUploadCallback callback);

    /**
     * @param partNumber counts from 1
     */
    void uploadPart(String token, CreateMutipartUploadResult upload, int partNumber, byte[] data, int length,
                    OnUploadPartCallback callback);

    /** Joins the parts, whose tags are given in part order; onProgress is not called. */
    void completeMutipartUpload(String token, CreateMutipartUploadResult upload, List<String> etags,
                                OnUploadCallback callback);

    void abortMutipartPart(String token, CreateMutipartUploadResult upload, OnResultCallback callback);
}

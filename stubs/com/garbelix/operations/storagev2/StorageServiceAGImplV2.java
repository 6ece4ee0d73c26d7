// Stand-in for the storage v2 client: asks the storage service (ModulesManager's storage url) for a
// token for the bean's scene, then uploads the bean's file in one request, on the calling thread.
// Failures carry StorageError codes (token 7003xx, upload 7005xx).
package com.garbelix.operations.storagev2;

import com.garbelix.operations.migrate.error.GPCException;
import com.garbelix.operations.migrate.utils.modules.ModulesManager;
import com.garbelix.operations.service.net.HTTPRequest;
import com.garbelix.operations.storagev2.bean.StorageUploaderBean;
import com.garbelix.operations.storagev2.error.StorageError;
import com.garbelix.operations.storagev2.listener.StorageUploaderListener;
import com.garbelix.operations.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StorageServiceAGImplV2 implements IStorageServiceV2 {
    private static final String TAG = "StorageServiceV2";

    /** A failed step, already turned into its StorageError code. */
    private static class Failure extends Exception {
        final String code;

        Failure(String code, Throwable cause) {
            super(code, cause);
            this.code = code;
        }
    }

    @Override
    public void upload(StorageUploaderBean bean, StorageUploaderListener listener) {
        listener.onStart();
        HTTPRequest.Companion http = HTTPRequest.Companion;
        String base = ModulesManager.configModule().getStorageUrl();
        try {
            String token = call(http.url(base, "/token/v2", "scene", bean.getScene()), null, null, "token");
            byte[] data;
            try {
                data = Files.readAllBytes(Paths.get(bean.getFilePath()));
            } catch (IOException | RuntimeException e) {
                throw new Failure(StorageError.STORAGE_V2_UPLOAD_ERROR_FOR_FILE_IO, e);
            }
            String url = call(http.url(base, "/upload", "token", token, "name", bean.getFileName(),
                    "payload", bean.getPayload()), data, listener::onProgress, "url");
            listener.onSuccess(url);
        } catch (Failure f) {
            LogUtils.e(TAG, "upload failed " + f.code, f.getCause());
            listener.onFailure(GPCException.exception(f.code));
        }
    }

    /** Sends one request and returns the answer's field key; the token step has its own codes. */
    private static String call(String url, byte[] body, HTTPRequest.OnProgress progress, String key)
            throws Failure {
        boolean tokenStep = body == null;
        HTTPRequest.Response response;
        try {
            response = HTTPRequest.Companion.request(body == null ? "POST" : "PUT", url, body, progress);
        } catch (IOException e) {
            throw new Failure(tokenStep ? StorageError.STORAGE_V2_GET_TOKEN_ERROR_FOR_SYSTEM_NETWORK
                    : StorageError.STORAGE_V2_UPLOAD_ERROR_FOR_SYSTEM_NETWORK, e);
        }
        if (response.getCode() >= 500) {
            throw new Failure(tokenStep ? StorageError.STORAGE_V2_GET_TOKEN_ERROR_FOR_REMOTE_SERVICE
                    : StorageError.STORAGE_V2_UPLOAD_ERROR_FOR_REMOTE_SERVICE, null);
        }
        if (!response.isSuccessful()) {
            throw new Failure(tokenStep ? StorageError.STORAGE_V2_GET_TOKEN_ERROR_FOR_BUSINESS
                    : StorageError.STORAGE_V2_UPLOAD_ERROR_FOR_BUSINESS, null);
        }
        try {
            return new JSONObject(response.getBody()).getString(key);
        } catch (JSONException e) {
            throw new Failure(tokenStep ? StorageError.STORAGE_V2_GET_TOKEN_ERROR_FOR_REMOTE_DATA
                    : StorageError.STORAGE_V2_UPLOAD_ERROR_FOR_REMOTE_DATA, e);
        }
    }
}

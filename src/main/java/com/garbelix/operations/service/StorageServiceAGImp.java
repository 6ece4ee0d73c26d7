/*
 * Implements each storage call as one blocking HTTP request through the shared call helper, which
 * maps an I/O failure, a non-success status or an unreadable answer to the interface's error
 * codes. Each public method turns that into a single callback, with noneException on success.
 * Multipart calls share the upload id from createMutipartUpload in their paths, and upload and
 * complete return the stored file's URL from the answer.
 */
package com.garbelix.operations.service;

import com.garbelix.operations.migrate.error.GPCException;
import com.garbelix.operations.migrate.utils.modules.ModulesManager;
import com.garbelix.operations.service.bean.CreateMutipartUploadResult;
import com.garbelix.operations.service.bean.UploadTokenResult;
import com.garbelix.operations.service.net.HTTPRequest;
import com.garbelix.operations.service.net.MultipartFormDataFile;
import com.garbelix.operations.utils.IO;
import com.garbelix.operations.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * IStorageService over HTTP. The service's address is read for each call from
 * ModulesManager.configModule().getStorageUrl(); answers are JSON objects whose one field the call
 * needs (token, url, uploadId, etag).
 */
public class StorageServiceAGImp implements IStorageService {
    private static final String TAG = "StorageServiceAGImp";

    private final HTTPRequest.Companion http = HTTPRequest.Companion;

    /**
     * Read on every call rather than cached, so a changed configuration applies to the next
     * request.
     */
    private static String base() {
        return ModulesManager.configModule().getStorageUrl();
    }

    @Override
    public void getUploadToken(String channel, String appId, String token, String uploadScene,
                               OnUploadTokenCallback callback) {
        try {
            // An empty POST body; the channel picks the path, and app id, user token and scene go
            // to http.url as name and value pairs.
            String uploadToken = call("POST", http.url(base(), "/token/" + channel,
                    "appId", appId, "token", token, "scene", uploadScene), new byte[0], null, "token");
            callback.onResult(GPCException.noneException(), new UploadTokenResult(uploadToken));
        } catch (GPCException e) {
            callback.onResult(e, null);
        }
    }

    @Override
    public void directUpload(UploadTokenResult tokenResult, MultipartFormDataFile file, String uploadScene,
                             InputStream input, OnUploadCallback callback) {
        byte[] data;
        try {
            // The whole file is held in memory before sending; a runtime failure while reading is
            // reported as ERROR_FILE_IO like an IOException.
            data = IO.toByteArray(input);
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "directUpload read", e);
            callback.onResult(GPCException.exception(ERROR_FILE_IO), null);
            return;
        }
        try {
            String url = call("PUT", http.url(base(), "/upload", "token", tokenResult.getToken(),
                    "name", file.getName(), "scene", uploadScene), data,
                    (sent, total) -> callback.onProgress(sent * 100f / total), "url");
            callback.onResult(GPCException.noneException(), url);
        } catch (GPCException e) {
            callback.onResult(e, null);
        }
    }

    @Override
    public void createMutipartUpload(String token, String fileName, String uploadScene,
                                     OnCreateMutipartUploadCallback callback) {
        CreateMutipartUploadResult result;
        try {
            result = new CreateMutipartUploadResult(call("POST", http.url(base(), "/multipart",
                    "token", token, "name", fileName, "scene", uploadScene), new byte[0], null, "uploadId"));
        } catch (GPCException e) {
            callback.onResult(e, null);
            return;
        }
        // Outside the try: the callback sends the parts, and its own failures are its own.
        callback.onResult(GPCException.noneException(), result);
    }

    @Override
    public void uploadPart(String token, CreateMutipartUploadResult upload, int partNumber, byte[] data, int length,
                           OnUploadPartCallback callback) {
        // Copies only the first length bytes, so a short last part read into a full 1 MiB buffer
        // sends just its own bytes and not leftovers of the previous part, and the caller may
        // refill its buffer after the call.
        byte[] body = new byte[length];
        System.arraycopy(data, 0, body, 0, length);
        try {
            String etag = call("PUT", http.url(base(), "/multipart/" + upload.getUploadId(),
                    "token", token, "partNumber", String.valueOf(partNumber)), body, null, "etag");
            callback.onResult(GPCException.noneException(), etag);
        } catch (GPCException e) {
            callback.onResult(e, null);
        }
    }

    @Override
    public void completeMutipartUpload(String token, CreateMutipartUploadResult upload, List<String> etags,
                                       OnUploadCallback callback) {
        try {
            JSONArray parts = new JSONArray();
            // Part numbers come from list positions, so etags must be in part order: three tags
            // become parts 1, 2 and 3 in the body {"parts":[{"partNumber":1,"etag":...},...]}.
            for (int i = 0; i < etags.size(); i++) {
                parts.put(new JSONObject().put("partNumber", i + 1).put("etag", etags.get(i)));
            }
            byte[] body = new JSONObject().put("parts", parts).toString().getBytes(StandardCharsets.UTF_8);
            String url = call("POST", http.url(base(), "/multipart/" + upload.getUploadId() + "/complete",
                    "token", token), body, null, "url");
            callback.onResult(GPCException.noneException(), url);
        } catch (JSONException e) {
            callback.onResult(GPCException.exception(ERROR_REMOTE_DATA), null);
        } catch (GPCException e) {
            callback.onResult(e, null);
        }
    }

    @Override
    public void abortMutipartPart(String token, CreateMutipartUploadResult upload, OnResultCallback callback) {
        try {
            // No body and no key: only the status matters, and the answer is not parsed.
            call("DELETE", http.url(base(), "/multipart/" + upload.getUploadId(), "token", token), null, null, null);
            callback.onResult(GPCException.noneException());
        } catch (GPCException e) {
            callback.onResult(e);
        }
    }

    /**
     * Sends one request and returns the answer's field key (null key: the answer is not read).
     */
    private static String call(String method, String url, byte[] body, HTTPRequest.OnProgress progress, String key)
            throws GPCException {
        HTTPRequest.Response response;
        try {
            // Every call but directUpload passes a null progress listener.
            response = HTTPRequest.Companion.request(method, url, body, progress);
        } catch (IOException e) {
            LogUtils.e(TAG, method + " " + url, e);
            throw GPCException.exception(ERROR_NETWORK);
        }
        // A refusal carries the status as base code, e.g. a 403 answer throws ERROR_REMOTE_SERVICE
        // with "403"; the body is only logged.
        if (!response.isSuccessful()) {
            LogUtils.e(TAG, method + " " + url + " -> " + response.getCode() + " " + response.getBody());
            throw GPCException.exception(ERROR_REMOTE_SERVICE, String.valueOf(response.getCode()));
        }
        if (key == null) {
            return null;
        }
        try {
            // A body that isn't a JSON object, or lacks the key, ends as ERROR_REMOTE_DATA.
            return new JSONObject(response.getBody()).getString(key);
        } catch (JSONException e) {
            throw GPCException.exception(ERROR_REMOTE_DATA);
        }
    }
}

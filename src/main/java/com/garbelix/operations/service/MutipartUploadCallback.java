/*
 * Sends the parts of a multipart upload once createMutipartUpload hands over its id. It reads the
 * stream into one reused buffer, uploads each chunk and collects the tags, then completes the
 * upload and tells the listener. Storage calls answer synchronously, so parts go strictly one
 * after another.
 */
package com.garbelix.operations.service;

import com.garbelix.operations.migrate.error.GPCException;
import com.garbelix.operations.service.bean.CreateMutipartUploadResult;
import com.garbelix.operations.service.net.MultipartFormDataFile;
import com.garbelix.operations.utils.IO;
import com.garbelix.operations.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Once the multipart upload is created, sends the stream in parts of PART_SIZE bytes, completes the
 * upload and reports the URL. Progress follows the upload phase of UploadResourceService: 40 plus
 * 0.6 times the share of length (in KB) sent, up to 100. A failed part or completion, an unreadable
 * stream or a cancelled task aborts the multipart upload; all but the cancel are reported.
 */
class MutipartUploadCallback implements IStorageService.OnCreateMutipartUploadCallback {
    private static final String TAG = "MutipartUploadCallback";
    static final int PART_SIZE = 1024 * 1024;

    private final UploadResourceService service;
    private final UploadResourceService.OnUploadResourceListener listener;
    private final String token;
    private final long length;
    private final MultipartFormDataFile fileUpload;
    private final InputStream input;

    /**
     * @param length the file's size in KB
     */
    MutipartUploadCallback(UploadResourceService service, UploadResourceService.OnUploadResourceListener listener,
                           String token, long length, MultipartFormDataFile fileUpload, InputStream input) {
        this.service = service;
        this.listener = listener;
        this.token = token;
        this.length = length;
        this.fileUpload = fileUpload;
        this.input = input;
    }

    @Override
    public void onResult(GPCException excp, CreateMutipartUploadResult result) {
        // Creation failed, so there is no upload id to abort.
        if (excp.isOccurred()) {
            listener.onFailure(excp);
            return;
        }
        LogUtils.i(TAG, "upload parts of " + fileUpload.getName() + " to " + result.getUploadId());
        List<String> etags = new ArrayList<>();
        // One slot, since the part lambda can't assign a local; it is read right after uploadPart
        // returns, which relies on the synchronous answer.
        GPCException[] failure = new GPCException[1];
        byte[] buffer = new byte[PART_SIZE];
        long sent = 0;
        while (true) {
            // Cancelling is by interrupt, checked before each read, so it takes effect between
            // parts.
            if (Thread.currentThread().isInterrupted()) {
                LogUtils.i(TAG, "cancelled");
                service.abortMutipartPart(token, result);
                return;
            }
            int n;
            try {
                n = IO.readFully(input, buffer);
            } catch (IOException e) {
                LogUtils.e(TAG, "read part", e);
                service.abortMutipartPart(token, result);
                listener.onFailure(GPCException.exception(IStorageService.ERROR_FILE_IO));
                return;
            }
            // Zero bytes means the stream is done; an empty stream completes with no tags.
            if (n == 0) {
                break;
            }
            // Each stored tag raises the count, so parts are numbered 1, 2, 3 in send order;
            // refilling the buffer next round is fine as StorageServiceAGImp copies the first n
            // bytes.
            service.storageService.uploadPart(token, result, etags.size() + 1, buffer, n, (partExcp, etag) -> {
                if (partExcp.isOccurred()) {
                    failure[0] = partExcp;
                } else {
                    etags.add(etag);
                }
            });
            if (failure[0] != null) {
                service.abortMutipartPart(token, result);
                listener.onFailure(failure[0]);
                return;
            }
            sent += n;
            // Example with length 2560: the first 1 MiB part is 1024 KB, 40 percent of the file,
            // giving 40 + 24 = 64; the next gives 88 and the last 100. Math.max keeps a length of
            // 0 from dividing by zero.
            listener.onProgress(40 + Math.min(100f, sent / 1024f * 100f / Math.max(1, length)) * 0.6f);
        }
        service.storageService.completeMutipartUpload(token, result, etags, new IStorageService.OnUploadCallback() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onResult(GPCException completeExcp, String responseResult) {
                if (completeExcp.isOccurred()) {
                    service.abortMutipartPart(token, result);
                    listener.onFailure(completeExcp);
                } else {
                    listener.onFinished(responseResult);
                }
            }
        });
    }
}

package com.garbelix.operations.service;

import com.garbelix.operations.migrate.error.GPCException;
import com.garbelix.operations.service.upload.bean.UploadFileInfoJ;
import com.garbelix.operations.utils.LogUtils;

import java.io.UncheckedIOException;
import java.util.HashMap;

/**
 * Gets an upload token for the scene from the storage service on behalf of one channel, then uploads
 * the files with it. A token failure, and an image that can't be read, go to onFailure.
 */
abstract class UploadTask implements Runnable {
    private final String channel;
    private final UploadResourceService service;
    private final String appId;
    private final String token;
    private final UploadResourceService.OnUploadResourceListener listener;
    private final HashMap<String, UploadFileInfoJ> fileInfos;
    private final String uploadScene;

    UploadTask(String channel, UploadResourceService service, String appId, String token,
               UploadResourceService.OnUploadResourceListener listener, HashMap<String, UploadFileInfoJ> fileInfos,
               String uploadScene) {
        this.channel = channel;
        this.service = service;
        this.appId = appId;
        this.token = token;
        this.listener = listener;
        this.fileInfos = fileInfos;
        this.uploadScene = uploadScene;
    }

    @Override
    public void run() {
        LogUtils.i(channel, "get upload token for " + uploadScene);
        service.storageService.getUploadToken(channel, appId, token, uploadScene, (excp, tokenResult) -> {
            if (excp.isOccurred()) {
                listener.onFailure(excp);
                return;
            }
            try {
                service.uploadFile(tokenResult, fileInfos, uploadScene, listener);
            } catch (UncheckedIOException e) {
                // HTTPRequest.Companion.compressImage throws it for an image it can't read.
                LogUtils.e(channel, "upload", e);
                listener.onFailure(GPCException.exception(IStorageService.ERROR_FILE_IO));
            }
        });
    }
}

package com.garbelix.operations.service;

import com.garbelix.operations.service.upload.bean.UploadFileInfoJ;

import java.util.HashMap;

/**
 * Uploads files for the customer-service (ticket) pages: token from the service's tsh channel, then the files.
 */
class TSHUploadTask extends UploadTask {

    TSHUploadTask(UploadResourceService service, String appId, String token,
            UploadResourceService.OnUploadResourceListener listener, HashMap<String, UploadFileInfoJ> fileInfos,
            String uploadScene) {
        super("tsh", service, appId, token, listener, fileInfos, uploadScene);
    }
}

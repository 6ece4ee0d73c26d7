package com.garbelix.operations.service;

import com.garbelix.operations.service.upload.bean.UploadFileInfoJ;

import java.util.HashMap;

/**
 * Uploads files for the live chat pages: token from the service's livechat channel, then the files.
 */
class LiveChatUploadTask extends UploadTask {

    LiveChatUploadTask(UploadResourceService service, String appId, String token,
            UploadResourceService.OnUploadResourceListener listener, HashMap<String, UploadFileInfoJ> fileInfos,
            String uploadScene) {
        super("livechat", service, appId, token, listener, fileInfos, uploadScene);
    }
}

package com.garbelix.operations.service;

import com.garbelix.operations.service.upload.bean.UploadFileInfoJ;

import java.util.HashMap;

/**
 * Uploads files for the community pages: token from the service's community channel, then the files.
 */
class CommunityUploadTask extends UploadTask {

    CommunityUploadTask(UploadResourceService service, String appId, String token,
            UploadResourceService.OnUploadResourceListener listener, HashMap<String, UploadFileInfoJ> fileInfos,
            String uploadScene) {
        super("community", service, appId, token, listener, fileInfos, uploadScene);
    }
}

// Stand-in for an upload file picked from outside the app: uri, path, type, name and size as picked.
package com.garbelix.operations.service.net;

import android.net.Uri;

import com.garbelix.operations.service.upload.bean.UploadFileInfoJ;

public class UploadFileInfoMultipartFormDataFile extends MultipartFormDataFile {
    private final UploadFileInfoJ info;

    public UploadFileInfoMultipartFormDataFile(UploadFileInfoJ info) {
        this.info = info;
    }

    @Override
    public String getUri() {
        return info.getUri();
    }

    @Override
    public String getAbsolutePath() {
        return info.getAbsoluteFileSystemPath();
    }

    @Override
    public String getType() {
        return info.getType();
    }

    @Override
    public String getName() {
        if (info.getName() != null) {
            return info.getName();
        }
        String source = info.getUri() != null ? info.getUri() : info.getAbsoluteFileSystemPath();
        return source == null ? null : Uri.parse(source).getLastPathSegment();
    }

    @Override
    public long getSize() {
        return info.getSize();
    }
}

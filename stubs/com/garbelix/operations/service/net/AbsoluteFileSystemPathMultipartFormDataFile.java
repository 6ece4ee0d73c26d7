// Stand-in for an upload file in the app's own storage, known by absolute path.
package com.garbelix.operations.service.net;

import android.net.Uri;

import java.io.File;

public class AbsoluteFileSystemPathMultipartFormDataFile extends MultipartFormDataFile {
    private final File file;
    private final String type;

    public AbsoluteFileSystemPathMultipartFormDataFile(String path, String type) {
        this.file = new File(path);
        this.type = type;
    }

    @Override
    public String getUri() {
        return Uri.fromFile(file).toString();
    }

    @Override
    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public long getSize() {
        return file.length();
    }
}

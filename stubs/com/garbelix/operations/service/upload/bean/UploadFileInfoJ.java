// Stand-in for the operations SDK's picked-file info: a content uri and/or an absolute path, a type
// (MIME type, or an OPSUploadScene ordinal for resource images), a name, a size in bytes and whether
// the file lies in the app's own storage.
package com.garbelix.operations.service.upload.bean;

public class UploadFileInfoJ {
    private final String uri;
    private final String absoluteFileSystemPath;
    private final String type;
    private final String name;
    private final long size;
    private final boolean internalFile;

    public UploadFileInfoJ(String uri, String absoluteFileSystemPath, String type, String name, long size,
                           boolean internalFile) {
        this.uri = uri;
        this.absoluteFileSystemPath = absoluteFileSystemPath;
        this.type = type;
        this.name = name;
        this.size = size;
        this.internalFile = internalFile;
    }

    public String getUri() {
        return uri;
    }

    public String getAbsoluteFileSystemPath() {
        return absoluteFileSystemPath;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public boolean isInternalFile() {
        return internalFile;
    }
}

// Stand-in for the operations SDK's upload file: where to read it (uri, then path), its type, name and
// size in bytes.
package com.garbelix.operations.service.net;

public abstract class MultipartFormDataFile {
    public abstract String getUri();

    public abstract String getAbsolutePath();

    public abstract String getType();

    public abstract String getName();

    public abstract long getSize();
}

// Stand-in for the storage v2 upload listener: start, bytes sent of total, the stored file's URL, or
// the failure.
package com.garbelix.operations.storagev2.listener;

import com.garbelix.operations.migrate.error.GPCException;

public interface StorageUploaderListener {
    void onStart();

    void onProgress(long progress, long max);

    void onSuccess(String responseResult);

    void onFailure(GPCException ex);
}

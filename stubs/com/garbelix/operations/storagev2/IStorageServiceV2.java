// Stand-in for the storage v2 service: uploads one file described by a StorageUploaderBean.
package com.garbelix.operations.storagev2;

import com.garbelix.operations.storagev2.bean.StorageUploaderBean;
import com.garbelix.operations.storagev2.listener.StorageUploaderListener;

public interface IStorageServiceV2 {
    void upload(StorageUploaderBean bean, StorageUploaderListener listener);
}

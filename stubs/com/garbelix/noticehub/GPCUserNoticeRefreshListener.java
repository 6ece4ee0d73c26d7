// Stand-in for the notice hub's callback: a user notice answer, fresh or from the cache.
package com.garbelix.noticehub;

import com.garbelix.noticehub.bean.GPCUserNoticeResult;
import com.garbelix.operations.migrate.error.GPCException;

public interface GPCUserNoticeRefreshListener {
    void onResult(GPCException e, boolean isCache, GPCUserNoticeResult result);
}

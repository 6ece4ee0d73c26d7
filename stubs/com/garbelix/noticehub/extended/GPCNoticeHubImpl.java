// Stand-in for the notice hub: answers the server data's "tshNotice" count (absent: no TSH notice).
// A trigger fetches afresh and answers the registered listener (isCache false); refreshUserNotice
// answers its own listener, fresh when nothing was fetched yet, else from the last fetch (isCache
// true). The last fetch is kept with the server state, so new server data starts uncached.
package com.garbelix.noticehub.extended;

import android.util.Log;

import com.garbelix.noticehub.GPCNoticeHub;
import com.garbelix.noticehub.GPCUserNoticeRefreshListener;
import com.garbelix.noticehub.bean.GPCTshNotice;
import com.garbelix.noticehub.bean.GPCUserNoticeResult;
import com.garbelix.operations.migrate.error.GPCException;
import com.garbelix.sdk.GPCStandIn;

import org.json.JSONObject;

public class GPCNoticeHubImpl implements GPCNoticeHub {
    private static final String TAG = "GPCNoticeHub";
    private GPCUserNoticeRefreshListener listener;

    @Override
    public void initUserNoticeRefreshListener(GPCUserNoticeRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void triggerUserNoticeRefresh() {
        GPCUserNoticeResult result = fetch();
        if (listener == null) {
            Log.w(TAG, "notice refreshed without a listener");
            return;
        }
        listener.onResult(GPCException.noneException(), false, result);
    }

    public void refreshUserNotice(GPCUserNoticeRefreshListener refreshListener) {
        GPCUserNoticeResult cached = lastFetch()[0];
        if (cached != null) {
            refreshListener.onResult(GPCException.noneException(), true, cached);
        } else {
            refreshListener.onResult(GPCException.noneException(), false, fetch());
        }
    }

    private static GPCUserNoticeResult[] lastFetch() {
        return GPCStandIn.state("ops.userNotice", () -> new GPCUserNoticeResult[1]);
    }

    private static GPCUserNoticeResult fetch() {
        JSONObject data = GPCStandIn.data();
        GPCUserNoticeResult result = new GPCUserNoticeResult(
                data.has("tshNotice") ? new GPCTshNotice(data.optInt("tshNotice")) : null);
        lastFetch()[0] = result;
        Log.d(TAG, "user notice fetched, tshNotice " + data.opt("tshNotice"));
        return result;
    }
}

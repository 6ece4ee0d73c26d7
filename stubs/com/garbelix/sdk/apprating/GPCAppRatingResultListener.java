// Stand-in for the GPC app rating SDK's listener for the end of a rating flow.
package com.garbelix.sdk.apprating;

import com.garbelix.sdk.error.GPCException;

public interface GPCAppRatingResultListener {
    void onComplete(GPCException ex);
}

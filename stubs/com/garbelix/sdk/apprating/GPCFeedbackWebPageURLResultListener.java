// Stand-in for the GPC app rating SDK's listener for the feedback page address.
package com.garbelix.sdk.apprating;

import com.garbelix.sdk.error.GPCException;

public interface GPCFeedbackWebPageURLResultListener {
    void onComplete(GPCException ex, String feedbackWebPageURL);
}

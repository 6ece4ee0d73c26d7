// Stand-in for the GPC app rating SDK's standard mode: like opens the app's store page; the
// feedback page is the server data's "appRating" feedbackUrl.
package com.garbelix.sdk.apprating;

import android.app.Activity;

import com.garbelix.sdk.error.GPCException;

import org.json.JSONObject;

public class GPCStandardAppRating {
    GPCStandardAppRating() {
    }

    public void like(Activity activity, GPCAppRatingResultListener listener) {
        GPCAppRating.openStorePage(activity, listener);
    }

    public void getFeedbackWebPageURL(GPCFeedbackWebPageURLResultListener listener) {
        JSONObject setting = GPCAppRating.setting();
        String url = setting == null ? "" : setting.optString("feedbackUrl");
        if (url.isEmpty()) {
            listener.onComplete(GPCException.exception(GPCAppRating.ERROR_NO_FEEDBACK_URL), null);
        } else {
            listener.onComplete(GPCException.noneException(), url);
        }
    }
}

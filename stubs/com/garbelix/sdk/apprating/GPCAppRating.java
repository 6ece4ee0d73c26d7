// Stand-in for the GPC app rating module: requestReview answers the mode of the server data's
// "appRating" (standard, minimized, disabled); rating opens the app's store page.
package com.garbelix.sdk.apprating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.garbelix.sdk.GPCStandIn;
import com.garbelix.sdk.apprating.bean.GPCAppRatingStatus;
import com.garbelix.sdk.error.GPCException;

import org.json.JSONObject;

import java.util.Locale;

public class GPCAppRating {
    private static final String TAG = "GPCAppRating";
    /** The server has no rating setting, or one with an unknown mode. */
    static final String ERROR_NO_SETTING = "310101";
    /** No store app could show the app's page. */
    static final String ERROR_NO_STORE = "310102";
    /** The server has no feedback page. */
    static final String ERROR_NO_FEEDBACK_URL = "310103";

    public interface GPCRequestReviewListener {
        void onStandardModeEnabled(GPCStandardAppRating standardAppRating);

        void onMinimizedModeEnabled(GPCMinimizedAppRating minimizedAppRating);

        void onError(GPCException ex);

        void onDisabled(GPCAppRatingStatus status);
    }

    public void requestReview(GPCRequestReviewListener listener) {
        JSONObject setting = setting();
        GPCAppRatingStatus status = null;
        if (setting != null) {
            try {
                status = GPCAppRatingStatus.valueOf(setting.optString("mode").toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "unknown rating mode " + setting.optString("mode"));
            }
        }
        if (status == null) {
            listener.onError(GPCException.exception(ERROR_NO_SETTING));
        } else if (status == GPCAppRatingStatus.STANDARD) {
            listener.onStandardModeEnabled(new GPCStandardAppRating());
        } else if (status == GPCAppRatingStatus.MINIMIZED) {
            listener.onMinimizedModeEnabled(new GPCMinimizedAppRating());
        } else {
            listener.onDisabled(status);
        }
    }

    /** The server data's "appRating", or null. */
    static JSONObject setting() {
        return GPCStandIn.data().optJSONObject("appRating");
    }

    /** Starts the store's page of the activity's app and reports how that went. */
    static void openStorePage(Activity activity, GPCAppRatingResultListener listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no store app: " + e);
            listener.onComplete(GPCException.exception(ERROR_NO_STORE));
            return;
        }
        listener.onComplete(GPCException.noneException());
    }
}

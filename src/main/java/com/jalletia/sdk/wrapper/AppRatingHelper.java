/*
 * Runs the SDK's app-rating flow on behalf of script. presentAppRating reads the rating instance
 * that init prepares and asks for a review. In minimized mode, the SDK rating screen opens
 * directly. In standard mode, the rating object is kept and script is told through
 * "onAppRatingStandardMode". Script then answers with confirmRating to like the app, or
 * confirmFeedback to open the feedback page.
 */
package com.jalletia.sdk.wrapper;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.apprating.GPCAppRating;
import com.garbelix.sdk.apprating.GPCAppRatingResultListener;
import com.garbelix.sdk.apprating.GPCFeedbackWebPageURLResultListener;
import com.garbelix.sdk.apprating.GPCMinimizedAppRating;
import com.garbelix.sdk.apprating.GPCStandardAppRating;
import com.garbelix.sdk.apprating.bean.GPCAppRatingStatus;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.kit.listener.GPCOnPreparedListener;
import com.jalletia.sdk.view.WebViewActivity;

public class AppRatingHelper extends BaseHelper {
    private static final String TAG = AppRatingHelper.class.getSimpleName();

    private Application mApplication;

    private final Activity mActivity;

    /**
     * Set only in standard mode and never cleared, so later confirm calls reuse the most recent
     * standard-mode object.
     */
    private GPCStandardAppRating mStandardAppRating;
    public AppRatingHelper(Application application, Activity activity) {
        this.mApplication = application;
        this.mActivity = activity;
    }

    public void init() {
        GPCSDK.kungfu().prepareAppRating(new GPCOnPreparedListener() {
            @Override
            public void onPrepared(GPCException ex) {
                if (ex.isOccurred()) {
                    Log.e(TAG, "AppRating Error");
                }
            }
        });
    }

    public void presentAppRating() {
        GPCSDK.kungfu().getPreparedAppRating().requestReview(new GPCAppRating.GPCRequestReviewListener() {
            @Override
            public void onStandardModeEnabled(GPCStandardAppRating standardAppRating) {
                Log.d(TAG, "onStandardModeEnabled");
                mStandardAppRating = standardAppRating;
                dispatchEvent("onAppRatingStandardMode");
            }

            @Override
            public void onMinimizedModeEnabled(GPCMinimizedAppRating minimizedAppRating) {
                minimizedAppRating.goRating(mActivity, new GPCAppRatingResultListener() {
                    @Override
                    public void onComplete(GPCException ex) {
                        Log.d(TAG, "onMinimizedModeEnabled");
                        // Code "310104" is logged as a player cancel. Every other result,
                        // including other errors, is logged as success.
                        if (ex.isOccurred() && TextUtils.equals(ex.getCode(), "310104")) {
                            Log.i(TAG, "Player Cancel");
                        } else {
                            Log.i(TAG, "AppRating Suc");
                        }
                    }
                });
            }

            @Override
            public void onError(GPCException ex) {}

            @Override
            public void onDisabled(GPCAppRatingStatus status) {}
        });
    }

    public void confirmRating(){
        // Both confirm methods do nothing until standard mode has been reached at least once.
        if (mStandardAppRating != null) {
            mStandardAppRating.like(mActivity, new GPCAppRatingResultListener() {
                @Override
                public void onComplete(GPCException ex) {
                    // This completion is logged as success whatever the exception holds.
                    Log.i(TAG, "confirmRating suc");
                }
            });
        }
    }

    public void confirmFeedback(){
        if (mStandardAppRating != null) {
            mStandardAppRating.getFeedbackWebPageURL(new GPCFeedbackWebPageURLResultListener() {
                @Override
                public void onComplete(GPCException ex, String feedbackWebPageURL) {
                    // On failure nothing opens. Otherwise the returned feedback page is shown in
                    // WebViewActivity, started from the held activity.
                    if (ex.isOccurred()) return;
                    Log.i(TAG, "FeedbackWebPageURL:" + feedbackWebPageURL);
                    WebViewActivity.showActivity(mActivity, feedbackWebPageURL);
                }
            });
        }
    }
}

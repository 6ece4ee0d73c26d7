// Stand-in for the GPC app rating SDK's minimized mode: goRating opens the app's store page.
package com.garbelix.sdk.apprating;

import android.app.Activity;

public class GPCMinimizedAppRating {
    GPCMinimizedAppRating() {
    }

    public void goRating(Activity activity, GPCAppRatingResultListener listener) {
        GPCAppRating.openStorePage(activity, listener);
    }
}

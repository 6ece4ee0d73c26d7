// Stand-in for AdMob's rewarded ad: a unit loads when the server data's "rewardedAds" has it (its
// reward's type and amount), else fails with no fill. Showing reports shown, impression, reward
// and dismissal, on the calling thread; an ad shows once. Logs with tag "MobileAds".
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.garbelix.sdk.GPCStandIn;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import org.json.JSONObject;

public final class RewardedAd {
    private static final String TAG = "MobileAds";
    private static final String DOMAIN = "com.google.android.gms.ads";
    private static final int ERROR_CODE_AD_REUSED = 1;
    private static final int ERROR_CODE_NO_FILL = 3;

    private final String adUnitId;
    private final RewardItem reward;
    private FullScreenContentCallback contentCallback;
    private boolean shown;

    private RewardedAd(String adUnitId, RewardItem reward) {
        this.adUnitId = adUnitId;
        this.reward = reward;
    }

    /**
     * Unlike AdMob, which loads asynchronously and answers later, this stub calls back before load
     * returns and ignores the request.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        JSONObject units = GPCStandIn.data().optJSONObject("rewardedAds");
        JSONObject unit = units == null ? null : units.optJSONObject(adUnitId);
        if (unit == null) {
            Log.i(TAG, "load " + adUnitId + ": no fill");
            callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", DOMAIN));
            return;
        }
        int amount = unit.optInt("amount");
        String type = unit.optString("type");
        Log.i(TAG, "load " + adUnitId + ": loaded, reward " + amount + " " + type);
        callback.onAdLoaded(new RewardedAd(adUnitId, new RewardItem() {
            @Override
            public int getAmount() {
                return amount;
            }

            @Override
            public String getType() {
                return type;
            }
        }));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    /**
     * Unlike AdMob, all events here fire before show returns, and showing with no content callback
     * set throws.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown) {
            Log.i(TAG, "show " + adUnitId + ": already shown");
            contentCallback.onAdFailedToShowFullScreenContent(
                    new AdError(ERROR_CODE_AD_REUSED, "The ad has already been shown.", DOMAIN));
            return;
        }
        shown = true;
        Log.i(TAG, "show " + adUnitId);
        contentCallback.onAdShowedFullScreenContent();
        contentCallback.onAdImpression();
        listener.onUserEarnedReward(reward);
        contentCallback.onAdDismissedFullScreenContent();
    }
}

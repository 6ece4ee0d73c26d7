// Stand-in for the AdMob SDK's entry point: initialising logs (tag "MobileAds") and reports, on the
// calling thread, the SDK itself as its one ready adapter, with no latency (nothing starts here).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public final class MobileAds {
    static final String TAG = "MobileAds";

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i(TAG, "initialize");
        AdapterStatus status = new AdapterStatus() {
            @Override
            public String getDescription() {
                return "ready";
            }

            @Override
            public int getLatency() {
                return 0;
            }
        };
        Map<String, AdapterStatus> statusMap = Collections.singletonMap(MobileAds.class.getName(), status);
        listener.onInitializationComplete(() -> statusMap);
    }
}

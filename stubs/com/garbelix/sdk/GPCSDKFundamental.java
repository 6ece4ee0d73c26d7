// Stand-in for the GPC SDK's build settings: this build is a release build, so debug mode is off.
package com.garbelix.sdk;

public class GPCSDKFundamental {
    public static boolean isDebugMode() {
        return false;
    }
}

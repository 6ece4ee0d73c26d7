/*
 * Application subclass that runs the base setup, then initializes the operations SDK and enables
 * its intent model, and finally initializes the GPC base application.
 */
package com.jalletia.sdk.wrapper;

import com.garbelix.operations.OperationsSDK;
import com.garbelix.operations.OperationsSDKApplication;
import com.garbelix.util.backgroundcheck.GPCBaseApplication;
import com.garbelix.util.backgroundcheck.SDKMultiDexApplication;

public class GlobalApplication extends SDKMultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        OperationsSDKApplication.onApplicationCreate(this);
        OperationsSDK.sharedInstance().setIntentModel(true);

        GPCBaseApplication.onApplicationCreate(this);
    }
}

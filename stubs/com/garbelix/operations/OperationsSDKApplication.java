// Stand-in for the operations SDK's application hook: hands the application to the operations SDK.
package com.garbelix.operations;

import android.app.Application;

public class OperationsSDKApplication {
    public static void onApplicationCreate(Application application) {
        OperationsSDK.sharedInstance().application = application;
    }
}

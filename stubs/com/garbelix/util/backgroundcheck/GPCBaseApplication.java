// Stand-in for the GPC SDK's application hook: keeps the application for the other stand-ins.
package com.garbelix.util.backgroundcheck;

import android.app.Application;

import com.garbelix.sdk.GPCStandIn;

public class GPCBaseApplication {
    public static void onApplicationCreate(Application application) {
        GPCStandIn.setApplication(application);
    }
}

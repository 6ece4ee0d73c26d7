// Stand-in for the GPC SDK's multidex application base class: a plain Application.
package com.garbelix.util.backgroundcheck;

import android.app.Application;

public class SDKMultiDexApplication extends Application {
}

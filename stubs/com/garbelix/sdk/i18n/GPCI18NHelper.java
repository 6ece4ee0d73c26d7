// Stand-in for the GPC SDK's i18n helper: strings come from the app's string resources by name
// (the name itself when the app has none); the current item follows the device's default locale.
package com.garbelix.sdk.i18n;

import android.app.Application;

import com.garbelix.sdk.GPCStandIn;

import java.util.Locale;

public class GPCI18NHelper {
    public static String getString(String name) {
        Application app = GPCStandIn.application();
        int id = app.getResources().getIdentifier(name, "string", app.getPackageName());
        return id == 0 ? name : app.getString(id);
    }

    public static GPCI18NItem getCurrentI18NItem() {
        return new GPCI18NItem(Locale.getDefault().getLanguage());
    }
}

// Stand-in for the GPC SDK's language item: a language code; ARB is Arabic.
package com.garbelix.sdk.i18n;

import java.util.Locale;

public class GPCI18NItem {
    public static final GPCI18NItem ARB = new GPCI18NItem("ar");

    private final String locale;

    GPCI18NItem(String locale) {
        this.locale = locale;
    }

    /** The item of a device locale: its language. */
    static GPCI18NItem of(Locale deviceLocale) {
        return new GPCI18NItem(deviceLocale.getLanguage());
    }

    public String getLocale() {
        return locale;
    }
}

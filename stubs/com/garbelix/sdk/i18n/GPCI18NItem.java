// Stand-in for the GPC SDK's language item: a language code; ARB is Arabic.
package com.garbelix.sdk.i18n;

public class GPCI18NItem {
    public static final GPCI18NItem ARB = new GPCI18NItem("ar");

    private final String locale;

    GPCI18NItem(String locale) {
        this.locale = locale;
    }

    public String getLocale() {
        return locale;
    }
}

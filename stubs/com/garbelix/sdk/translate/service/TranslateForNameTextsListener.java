// Stand-in for the GPC translation service's callback for named texts: one map per name.
package com.garbelix.sdk.translate.service;

import com.garbelix.sdk.error.GPCException;

import java.util.HashMap;

public interface TranslateForNameTextsListener {
    void onTranslated(HashMap<String, HashMap<String, String>> map);

    void onFailed(GPCException exception);
}

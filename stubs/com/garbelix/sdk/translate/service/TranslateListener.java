// Stand-in for the GPC translation service's callback for plain texts: one map per text, in order.
package com.garbelix.sdk.translate.service;

import com.garbelix.sdk.error.GPCException;

import java.util.HashMap;
import java.util.List;

public interface TranslateListener {
    void onTranslated(List<HashMap<String, String>> list);

    void onFailed(GPCException exception);
}

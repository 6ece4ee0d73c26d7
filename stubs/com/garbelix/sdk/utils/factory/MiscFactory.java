// Stand-in for the GPC SDK's factory of small services: hands out the translation service.
package com.garbelix.sdk.utils.factory;

import com.garbelix.sdk.translate.service.TranslationService;

public class MiscFactory {
    public static TranslationService getTranslationService(String gameId, String source, String target, int detect) {
        return new TranslationService(gameId, source, target, detect);
    }
}

/*
 * Holds one text to translate; GPCTranslationSet keeps a request's sources in order, and setMap
 * skips plain ones since they have no name.
 */
package com.garbelix.sdk.translate;

/**
 * 待翻译的文本
 */
public class GPCTranslationSource {

    public final String text;

    /**
     * @param text 待翻译的文本
     */
    public GPCTranslationSource(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "GPCTranslationSource{" +
                "text='" + text + '\'' +
                '}';
    }
}

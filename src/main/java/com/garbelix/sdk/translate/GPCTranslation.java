/*
 * Holds one translation result in public final fields that the getters return unchanged;
 * GPCTranslationSet builds it from each answered item, and its getByName matches on name, skipping
 * null names.
 */
package com.garbelix.sdk.translate;

/**
 * 一条翻译结果: 源文本与译文. 名字类型的结果还带有名字, 普通类型的名字为 null.
 */
public class GPCTranslation {

    public final String name;

    public final String sourceText;

    public final String text;

    public GPCTranslation(String name, String sourceText, String text) {
        this.name = name;
        this.sourceText = sourceText;
        this.text = text;
    }

    public String getName() {
        return name;
    }

    /**
     * 源文本
     */
    public String getSourceText() {
        return sourceText;
    }

    /**
     * 译文
     */
    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "GPCTranslation{" +
                "name='" + name + '\'' +
                ", sourceText='" + sourceText + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}

/*
 * A source text with a name; GPCTranslationSet.setMap looks up the answer for each such source by
 * getName, and a repeated name yields only one result, the first.
 */
package com.garbelix.sdk.translate;

/**
 * 带有名字的待翻译文本, 翻译结果按名字取回
 */
public class GPCTranslationNamedSource extends GPCTranslationSource {

    public final String name;

    /**
     * @param name 文本的名字, 结果集中以它为键
     * @param text 待翻译的文本
     */
    public GPCTranslationNamedSource(String name, String text) {
        super(text);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "GPCTranslationNamedSource{" +
                "name='" + name + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}

package com.garbelix.sdk.translate;

import com.garbelix.sdk.GPCSDKConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一次翻译请求的结果集.
 * The service answers each text as a map holding the source text under "sourceText" and the
 * translation under "text": a list in request order for NORMAL, a map keyed by name for NAME.
 */
public class GPCTranslationSet {

    public static final String KEY_SOURCE_TEXT = "sourceText";

    public static final String KEY_TEXT = "text";

    public final GPCSDKConstant.GPCTranslationType type;

    public final String sourceLanguage;

    public final String targetLanguage;

    public final List<GPCTranslationSource> sources;

    // 按请求顺序排列的翻译结果; NAME 类型的结果带有名字
    private final List<GPCTranslation> translations = new ArrayList<>();

    /**
     * @param type           NORMAL 或 NAME
     * @param sourceLanguage 源语言, null 为自动识别
     * @param sources        本次请求的待翻译文本, 按请求顺序
     * @param targetLanguage 目标语言
     */
    public GPCTranslationSet(GPCSDKConstant.GPCTranslationType type, String sourceLanguage, List<GPCTranslationSource> sources, String targetLanguage) {
        this.type = type;
        this.sourceLanguage = sourceLanguage;
        this.sources = sources;
        this.targetLanguage = targetLanguage;
    }

    /**
     * NORMAL 结果: 服务按请求顺序返回的列表, 替换已有的结果.
     */
    public void setList(List<HashMap<String, String>> list) {
        translations.clear();
        if (list == null) {
            return;
        }
        for (HashMap<String, String> item : list) {
            translations.add(new GPCTranslation(null, item.get(KEY_SOURCE_TEXT), item.get(KEY_TEXT)));
        }
    }

    /**
     * NAME 结果: 服务按名字返回的映射, 替换已有的结果. Results are ordered as the named sources
     * were; a name the service did not answer is left out.
     */
    public void setMap(HashMap<String, HashMap<String, String>> map) {
        translations.clear();
        if (map == null) {
            return;
        }
        for (GPCTranslationSource source : sources) {
            if (!(source instanceof GPCTranslationNamedSource)) {
                continue;
            }
            String name = ((GPCTranslationNamedSource) source).getName();
            HashMap<String, String> item = map.get(name);
            if (item == null || getByName(name) != null) {
                continue;
            }
            translations.add(new GPCTranslation(name, item.get(KEY_SOURCE_TEXT), item.get(KEY_TEXT)));
        }
    }

    public GPCSDKConstant.GPCTranslationType getType() {
        return type;
    }

    public String getSourceLanguage() {
        return sourceLanguage;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    public List<GPCTranslationSource> getSources() {
        return sources;
    }

    /**
     * 按顺序取翻译结果, 越界时返回 null
     */
    public GPCTranslation getByIndex(int index) {
        if (index < 0 || index >= translations.size()) {
            return null;
        }
        return translations.get(index);
    }

    /**
     * 按名字取翻译结果 (NAME 类型), 没有时返回 null
     */
    public GPCTranslation getByName(String name) {
        for (GPCTranslation translation : translations) {
            if (translation.name != null && translation.name.equals(name)) {
                return translation;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "GPCTranslationSet{" +
                "type=" + type +
                ", sourceLanguage='" + sourceLanguage + '\'' +
                ", targetLanguage='" + targetLanguage + '\'' +
                ", translations=" + translations +
                '}';
    }
}

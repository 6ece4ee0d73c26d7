package com.garbelix.sdk.translate;

import com.garbelix.sdk.error.GPCException;

import java.util.List;

/**
 * 翻译结果回调
 */
public interface GPCTranslatorListener {

    /**
     * 翻译成功, 结果集的类型与调用的方法对应
     */
    void onTranslated(GPCTranslationSet translationSet);

    /**
     * 翻译失败
     *
     * @param exception 已映射为 SDK 错误码, 服务的原始错误码在 underlying exception 中
     * @param sources   本次请求的全部待翻译文本
     */
    void onFailed(GPCException exception, List<GPCTranslationSource> sources);
}

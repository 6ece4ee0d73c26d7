/*
 * Sends text to a translation service and reports the result through a GPCTranslatorListener. Each
 * translate method first sets detect from whether sourceLanguage is null and serialises its input
 * to a JSON array string. It then asks MiscFactory for a service built from the game id, languages
 * and detect flag, passing the timeout and a request-kind number (301, 302 or 303). On success,
 * the callback wraps the reply in a GPCTranslationSet carrying the translator's languages as read
 * at that moment. On failure, it maps the error through mapException and returns it with the
 * sources that were sent.
 */
package com.garbelix.sdk.translate;

import android.text.TextUtils;

import com.garbelix.sdk.GPCConfigurationManager;
import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.translate.service.TranslateForNameTextsListener;
import com.garbelix.sdk.translate.service.TranslateListener;
import com.garbelix.sdk.utils.factory.MiscFactory;
import com.garbelix.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GPCTranslator {

    public static final String TAG = "GPCTranslator";

    /**
     * 0 means unset; getTimeout then stores and returns 5 * 1000.
     */
    public int timeout;

    public String targetLanguage;

    public String sourceLanguage;
    /**
     * 是否自动识别源文本语言
     */
    public int detect;

    /**
     * 指定目标语言
     * 设置指定语言为targetLanguage值
     */
    public void setTargetLanguage(String targetLanguage) {
        this.targetLanguage = targetLanguage;
    }

    /**
     * 获取源语言, 为 null 时自动识别源语言
     *
     */
    public String getSourceLanguage() {
        return sourceLanguage;
    }

    public int getDetect() {
        return detect;
    }

    /**
     * 获取目标语言
     */
    public String getTargetLanguage() {
        return targetLanguage;
    }

    public int getTimeout() {
        // Stores the default back into the field, so a read after setTimeout(0) yields 5000 again.
        // Negative values pass through unchanged.
        if (timeout == 0)
            timeout = 5 * 1000;
        LogUtils.i(TAG,timeout+"");
        return timeout;
    }

    public void setDetect(int detect) {
        this.detect = detect;
    }

    public void setSourceLanguage(String sourceLanguage) {
        this.sourceLanguage = sourceLanguage;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * 普通类型翻译
     */
    public void translateText(final GPCTranslationSource source, final GPCTranslatorListener listener) {
        // A missing target language only logs a warning; the request is still sent with a null or
        // empty target.
        if (TextUtils.isEmpty(targetLanguage)){
            LogUtils.w(TAG,"targetLanguage is null, Did you call setSourceLanguage?");
        }
        // The single source is wrapped in a list so both callbacks hand back the same list shape
        // as the multi-text calls.
        final ArrayList<GPCTranslationSource> sources = new ArrayList<>();
        sources.add(source);
        String gameId = GPCConfigurationManager.sharedInstance().configuration().getGameId();
        // detect must be assigned before getTranslationService reads it. A null source language
        // asks for auto-detection (1), while any non-null value, even an empty string, gives 0.
        if (sourceLanguage == null) {
            detect = 1;
        } else {
            detect = 0;
        }
        MiscFactory.getTranslationService(gameId,sourceLanguage, targetLanguage,detect).translate(toSourceJson(source),getTimeout(), 301, new TranslateListener() {
            @Override
            public void onTranslated(List<HashMap<String, String>> list) {
                // Languages are read from the fields when the reply arrives, not when the request
                // was made, so changing them in between changes what the set reports.
                GPCTranslationSet set = new GPCTranslationSet(GPCSDKConstant.GPCTranslationType.NORMAL, extractSourceLanguage(GPCTranslator.this), sources, extractTargetLanguage(GPCTranslator.this));
                set.setList(list);
                listener.onTranslated(set);
            }

            @Override
            public void onFailed(GPCException exception) {
                // The listener receives the mapped exception together with the exact list that was
                // sent, so a caller can retry those sources.
                listener.onFailed(toTranslationException(GPCTranslator.this,exception), sources);
            }
        });
    }

    /**
     * 普通多文本翻译
     */
    public void translateTexts(final List<GPCTranslationSource> sources, final GPCTranslatorListener listener) {
        if (TextUtils.isEmpty(targetLanguage)){
            LogUtils.w(TAG,"targetLanguage is null, Did you call setSourceLanguage?");
        }
        String gameId = GPCConfigurationManager.sharedInstance().configuration().getGameId();
        if (sourceLanguage == null) {
            detect = 1;
        } else {
            detect = 0;
        }
        MiscFactory.getTranslationService(gameId,sourceLanguage, targetLanguage,detect).translate(toJson(sources),getTimeout(), 302, new TranslateListener() {
            @Override
            public void onTranslated(List<HashMap<String, String>> list) {
                GPCTranslationSet set = new GPCTranslationSet(GPCSDKConstant.GPCTranslationType.NORMAL, extractSourceLanguage(GPCTranslator.this), sources, extractTargetLanguage(GPCTranslator.this));
                set.setList(list);
                listener.onTranslated(set);
            }

            @Override
            public void onFailed(final GPCException exception) {
                listener.onFailed(toTranslationException(GPCTranslator.this,exception), sources);
            }
        });
    }

    /**
     * 带有名字类型多文本翻译
     */
    public void translateNamedTexts(final List<GPCTranslationNamedSource> sources, final GPCTranslatorListener listener) {
        if (TextUtils.isEmpty(targetLanguage)){
            LogUtils.w(TAG,"targetLanguage is null, Did you call setSourceLanguage?");
        }
        // Each named source is itself a GPCTranslationSource, so copying it into a plain list lets
        // the result set and failure callback take the same types as the other calls.
        final ArrayList<GPCTranslationSource> translationSources = new ArrayList<>();
        int size = sources.size();
        for (int i = 0; i < size; i++) {
            GPCTranslationSource source = sources.get(i);
            translationSources.add(source);
        }

        String gameId = GPCConfigurationManager.sharedInstance().configuration().getGameId();
        if (sourceLanguage == null) {
            detect = 1;
        } else {
            detect = 0;
        }
        // Named texts go through translateForNameTexts, whose reply is a map of maps rather than a
        // list, and the result set is typed NAME instead of NORMAL.
        MiscFactory.getTranslationService(gameId,sourceLanguage, targetLanguage,detect).translateForNameTexts(toNamedJson(sources), getTimeout(),303, new TranslateForNameTextsListener() {
            @Override
            public void onTranslated(HashMap<String, HashMap<String, String>> map) {
                GPCTranslationSet set = new GPCTranslationSet(GPCSDKConstant.GPCTranslationType.NAME, extractSourceLanguage(GPCTranslator.this), translationSources, extractTargetLanguage(GPCTranslator.this));
                set.setMap(map);
                listener.onTranslated(set);
            }

            @Override
            public void onFailed(GPCException exception) {
                listener.onFailed(toTranslationException(GPCTranslator.this,exception), translationSources);
            }
        });

    }

    /**
     * Returns a one-element JSON array of the text, such as ["hello"]. If building it throws, the
     * error is logged and an empty string is returned instead.
     */
    public final String toSourceJson(GPCTranslationSource source) {
        String texts = "";
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(source.getText());
            LogUtils.d(TAG, "texts:" + jsonArray.toString());
            texts = jsonArray.toString();
        } catch (Exception ex) {
            LogUtils.e(TAG, "", ex);
        }
        return texts;
    }

    /**
     * Serialises texts in list order, such as ["a","b"], and an empty list gives []. A null list
     * throws inside the try, so it too yields an empty string.
     */
    public final String toJson(List<GPCTranslationSource> sources) {
        String texts = "";
        try {
            int count = sources.size();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < count; i++) {
                jsonArray.put(sources.get(i).getText());
            }
            texts = jsonArray.toString();
        } catch (Exception ex) {
            LogUtils.e(TAG, "", ex);
        }
        return texts;
    }

    /**
     * Each entry becomes a one-key object mapping name to text, such as [{"title":"Hi"}].
     * Duplicate names across entries stay separate because each sits in its own object.
     */
    public final String toNamedJson(List<GPCTranslationNamedSource> sources) {
        String texts = "";
        try {
            int count = sources.size();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < count; i++) {
                JSONObject jsonObject = new JSONObject();
                GPCTranslationNamedSource source = sources.get(i);
                // If put throws, for example on a null name, the exception is caught below and the
                // whole payload becomes an empty string.
                jsonObject.put(source.getName(), source.getText());
                jsonArray.put(jsonObject);
            }
            LogUtils.d(TAG, "jsonArray.toString():" + jsonArray.toString());
            texts = jsonArray.toString();
        } catch (Exception ex) {
            LogUtils.e(TAG, "", ex);
        }
        return texts;
    }

    /**
     * Keeps the service's original code as the underlying exception and uses its integer value to
     * choose the outer code pair.
     */
    public final GPCException mapException(GPCException ex){
        GPCException innerException = GPCException.exception(ex.getCode());
        int code = ex.getCodeInteger();
        switch (code){
            // 4000 and 6000 share one pair, and 5000 and 5001 map to the same pair through
            // separate cases. Any other code, including unknown ones, falls to default.
            case 4000:
            case 6000:
                return GPCException.exception("250102","32").underlyingException(innerException);
            case 5001:
                return GPCException.exception("250103","20").underlyingException(innerException);
            case 5000:
                return GPCException.exception("250103","20").underlyingException(innerException);
            default:
                return GPCException.exception("250101","10").underlyingException(innerException);
        }
    }

    /**
     * These static accessors read the given translator's fields at call time; the callbacks pass
     * GPCTranslator.this.
     */
    public static String extractTargetLanguage(GPCTranslator translator) {
        return translator.targetLanguage;
    }

    public static String extractSourceLanguage(GPCTranslator translator) {
        return translator.sourceLanguage;
    }

    /**
     * Delegates to the instance mapException, so the callbacks apply the same code mapping as a
     * direct call.
     */
    public static GPCException toTranslationException(GPCTranslator translator,GPCException ex) {
        return translator.mapException(ex);
    }
}

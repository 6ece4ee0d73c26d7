// Stand-in for the GPC translation service: translates through the server data's glossary for the
// target language ("translations"); a text it lacks comes back as itself; an unknown or empty
// target language, or a request that is not the expected JSON, fails with service code 4000.
package com.garbelix.sdk.translate.service;

import android.util.Log;

import com.garbelix.sdk.GPCStandIn;
import com.garbelix.sdk.error.GPCException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TranslationService {
    private static final String TAG = "TranslationService";
    private static final String BAD_REQUEST = "4000";

    private final String gameId;
    private final String source;
    private final String target;
    private final int detect;

    public TranslationService(String gameId, String source, String target, int detect) {
        this.gameId = gameId;
        this.source = source;
        this.target = target;
        this.detect = detect;
    }

    /** texts: a JSON array of strings. Answers {"sourceText", "text"} per text, in order. */
    public void translate(String texts, int timeout, int type, TranslateListener listener) {
        log(texts, timeout, type);
        List<HashMap<String, String>> list = new ArrayList<>();
        try {
            JSONObject glossary = glossary();
            JSONArray array = new JSONArray(texts);
            for (int i = 0; i < array.length(); i++) {
                list.add(entry(glossary, array.getString(i)));
            }
        } catch (JSONException e) {
            Log.w(TAG, e.toString());
            listener.onFailed(GPCException.exception(BAD_REQUEST));
            return;
        }
        listener.onTranslated(list);
    }

    /** texts: a JSON array of one-key objects {name: text}. Answers {"sourceText", "text"} by name. */
    public void translateForNameTexts(String texts, int timeout, int type, TranslateForNameTextsListener listener) {
        log(texts, timeout, type);
        HashMap<String, HashMap<String, String>> map = new HashMap<>();
        try {
            JSONObject glossary = glossary();
            JSONArray array = new JSONArray(texts);
            for (int i = 0; i < array.length(); i++) {
                JSONObject named = array.getJSONObject(i);
                for (Iterator<String> names = named.keys(); names.hasNext(); ) {
                    String name = names.next();
                    map.put(name, entry(glossary, named.getString(name)));
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, e.toString());
            listener.onFailed(GPCException.exception(BAD_REQUEST));
            return;
        }
        listener.onTranslated(map);
    }

    private void log(String texts, int timeout, int type) {
        Log.d(TAG, "game " + gameId + " " + source + "->" + target + " detect=" + detect
                + " type=" + type + " timeout=" + timeout + " " + texts);
    }

    /** The server data's glossary for the target language; an unknown or empty one is a bad request. */
    private JSONObject glossary() throws JSONException {
        JSONObject translations = GPCStandIn.data().optJSONObject("translations");
        JSONObject glossary = translations == null || target == null || target.isEmpty()
                ? null : translations.optJSONObject(target);
        if (glossary == null) {
            throw new JSONException("unknown target language " + target);
        }
        return glossary;
    }

    private static HashMap<String, String> entry(JSONObject glossary, String text) {
        HashMap<String, String> entry = new HashMap<>();
        entry.put("sourceText", text);
        entry.put("text", glossary.optString(text, text));
        return entry;
    }
}

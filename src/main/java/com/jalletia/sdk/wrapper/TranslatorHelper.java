/*
 * Wraps the GPCSDK translator. init() prepares it and only logs failures, and translate() fetches
 * the prepared translator for each request and reports the outcome as "onTranslatedSuc" or
 * "onTranslatedFailed" events with JSON payloads. translate() relies on init() having prepared the
 * translator first.
 */
package com.jalletia.sdk.wrapper;

import android.util.Log;

import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.kit.listener.GPCOnPreparedListener;
import com.garbelix.sdk.translate.GPCTranslation;
import com.garbelix.sdk.translate.GPCTranslationSet;
import com.garbelix.sdk.translate.GPCTranslationSource;
import com.garbelix.sdk.translate.GPCTranslator;
import com.garbelix.sdk.translate.GPCTranslatorListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslatorHelper extends BaseHelper {
    private final String TAG = "TranslatorHelper";
    public TranslatorHelper(){

    }

    public void init(){
        GPCSDK.kungfu().prepareTranslator(new GPCOnPreparedListener() {
            @Override
            public void onPrepared(GPCException e) {
                if (e.isOccurred()){
                    Log.e(TAG,"prepareTranslator error:"+ e.toString());
                }
            }
        });
    }

    /**
     * Sets the target language on the prepared translator before each request, then submits the
     * text as a single source.
     */
    public void translate(String text,String targetLan) {
        GPCTranslator translator = GPCSDK.kungfu().getPreparedTranslator();
        translator.setTargetLanguage(targetLan);
        translator.translateText(new GPCTranslationSource(text), new GPCTranslatorListener() {
            @Override
            public void onTranslated(GPCTranslationSet gpcTranslationSet) {
                // Only NORMAL sets produce an event, and only the first translation is read. Any
                // other type is dropped without an event.
                if(gpcTranslationSet.getType() == GPCSDKConstant.GPCTranslationType.NORMAL){
                    GPCTranslation translation = gpcTranslationSet.getByIndex(0);
                    try{
                        JSONObject object = new JSONObject();
                        object.put("source",translation.getSourceText());
                        object.put("target",translation.getText());
                        dispatchEvent("onTranslatedSuc",object.toString());
                    } catch (JSONException e){
                        Log.e(TAG,e.toString());
                    }
                }
            }

            @Override
            public void onFailed(GPCException e, List<GPCTranslationSource> list) {
                try{
                    JSONObject object = new JSONObject();
                    object.put("errCode",e.getCode());
                    object.put("errMsg",e.toString());
                    dispatchEvent("onTranslatedFailed",object.toString());
                }catch (JSONException jsonException){
                    Log.e(TAG,jsonException.toString());
                }
            }
        });
    }

}

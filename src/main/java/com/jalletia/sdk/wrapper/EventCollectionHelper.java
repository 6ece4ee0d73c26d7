/*
 * Forwards analytics events from script to the SDK's event collector. The constructor starts
 * preparing event collection. init registers the predefined event names with their importance and
 * enables pushing. push parses a JSON event and hands it to the collector. Calls to push made
 * before init are dropped with a warning.
 */
package com.jalletia.sdk.wrapper;

import android.util.Log;

import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.eventcollection.GPCEventCollector;
import com.garbelix.sdk.eventcollection.bean.GPCEventImportance;
import com.garbelix.sdk.eventcollection.bean.GPCEventValue;
import com.garbelix.sdk.eventcollection.bean.GPCPredefinedEvent;
import com.garbelix.sdk.kit.listener.GPCOnPreparedListener;
import com.jalletia.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventCollectionHelper  extends BaseHelper {

    private static final String TAG = EventCollectionHelper.class.getSimpleName();


    /**
     * Set only by init; it does not reflect whether the preparation started in the constructor
     * succeeded.
     */
    private boolean inited;
    public EventCollectionHelper(){
        inited = false;
        GPCSDK.kungfu().prepareEventCollection(new GPCOnPreparedListener() {
            @Override
            public void onPrepared(GPCException error) {
                if( error.isOccurred() ){
                    Log.e(TAG, error.toString());
                }
            }
        });
    }

    public void init() {
        // 初始化資料分析事件
        GPCEventCollector gpcEventCollector = GPCSDK.kungfu().getPreparedEventCollection().eventCollector();
        List<GPCPredefinedEvent> predefinedEvents = new ArrayList<GPCPredefinedEvent>();
        predefinedEvents.add(new GPCPredefinedEvent("account.init", GPCEventImportance.BASIC));
        predefinedEvents.add(new GPCPredefinedEvent("account.login", GPCEventImportance.IMPORTANT));
        predefinedEvents.add(new GPCPredefinedEvent("account.logout", GPCEventImportance.CRUCIAL));
        predefinedEvents.add(new GPCPredefinedEvent("setting.more", GPCEventImportance.IMPORTANT));
        predefinedEvents.add(new GPCPredefinedEvent("setting.clean", GPCEventImportance.CRUCIAL));
        gpcEventCollector.initialize(predefinedEvents);
        inited = true;
    }

    public void push(String event){
        if( !inited) {
            Log.w(TAG, "EventCollection has not inited.");
            return;
        }
        GPCEventCollector gpcEventCollector = GPCSDK.kungfu().getPreparedEventCollection().eventCollector();
        try{
            // The event is a JSON object with "name" and "value" keys; value is read as text and
            // then parsed again into string pairs. For example,
            // {"name":"account.login","value":"{\"uid\":\"7\"}"} pushes account.login with uid=7.
            // If either key is missing, the error is logged and nothing is pushed.
            JSONObject json = new JSONObject(event);
            String name = json.getString("name");
            String value = json.getString("value");
            GPCEventValue eventValue = new GPCEventValue();
            Map<String, Object> valueMap = Utils.jsonStrToMap(value);
            for(String k : valueMap.keySet()){
                // The cast holds because jsonStrToMap stores only strings. Value text that cannot
                // be parsed yields no pairs, so the event is pushed with an empty value.
                eventValue.put(k, (String) valueMap.get(k));
            }
            Log.d(TAG, "eventValue:"+eventValue);
            gpcEventCollector.push(name, eventValue);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }
}

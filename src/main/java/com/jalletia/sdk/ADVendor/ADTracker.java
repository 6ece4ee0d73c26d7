/*
 * Connects a Cocos game's script layer to Android attribution, analytics, consent and rewarded-ad
 * SDKs through one shared singleton. registerMethod binds named script events to handlers. The
 * handlers parse a JSON string payload and call AppsFlyer, Firebase Analytics, the Facebook app
 * events logger, the User Messaging Platform or the Mobile Ads rewarded API. Results go back to
 * script through dispatchEvent, and every call in this class posts it to the game thread first.
 * Consent gates ad startup: umpInit stores the consent information, may show the consent form, and
 * only then initializes Mobile Ads if ad requests are allowed. Rewarded ads are loaded into a map
 * keyed by ad unit id and taken out of it when shown.
 */
package com.jalletia.sdk.ADVendor;

import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerLib;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.JsbBridgeWrapper;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garbelix.sdk.GPCSDK;
import com.jalletia.sdk.SDKImple;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ADTracker {
    private static final String TAG = "ADTracker";
    /**
     * Guards AppsFlyer start so it runs at most once, whichever start path comes first. Consent
     * data is still set on every call, so later calls only update consent.
     */
    private boolean appsflyerEnable = false;

    /**
     * Assigned only in umpInit and read by its success, failure and form-dismissed callbacks, so
     * loadAndShowConsentFormIfRequired depends on umpInit having run first.
     */
    private ConsentInformation consentInformation;

    //map of loaded rewarded ad
    private Map<String, RewardedAd> adMap = new HashMap<>();

    /**
     * The holder class is initialized only on first access, and JVM class initialization makes the
     * single instance visible to every thread without locking.
     */
    public static ADTracker shared() {
        return ADTrackerInstance.mInstance;
    }

    private static class ADTrackerInstance {
        private static final ADTracker mInstance = new ADTracker();
    }

    //regist scriptEventListener for jsb bridge
    public void registerMethod() {
        Log.d(TAG, "registerMethod");
        // Each bridge listener receives a String payload. The fbInit, umpInit and
        // showPrivacyOptions lambdas drop it, because their handlers take no input. Because the
        // listener passes a String, the appsflyerInit reference binds to the String overload.
        JsbBridgeWrapper instance = JsbBridgeWrapper.getInstance();
        instance.addScriptEventListener("appsflyerInit", this::appsflyerInit);
        instance.addScriptEventListener("appsflyerStart", this::appsflyerStart);
        instance.addScriptEventListener("appsflyerSendEvent", this::appsflyerSendEvent);
        instance.addScriptEventListener("setFirebaseAnalyticsConsentTypes", this::setFirebaseAnalyticsConsentTypes);
        instance.addScriptEventListener("getFirebaseAnalyticsInstanceId", (String info) -> {
            getFirebaseAnalyticsInstanceId();
        });
        instance.addScriptEventListener("firebaseAnalyticsLogEvent", this::firebaseAnalyticsLogEvent);
        instance.addScriptEventListener("fbInit", (String info) -> {
            fbInit();
        });
        instance.addScriptEventListener("fbLogEvent", this::fbLogEvent);
        instance.addScriptEventListener("umpInit", (String info) -> {
            umpInit();
        });
        instance.addScriptEventListener("showPrivacyOptions", info -> {
            showPrivacyOptionsForm();
        });
        instance.addScriptEventListener("loadRewardedAd", this::loadRewardedAd);
        instance.addScriptEventListener("showRewardedAd", this::showRewardedAd);
    }

    //send event to JS
    public void dispatchEvent(String key, String info) {
        // Dispatching does no thread switching itself. Each caller in this class wraps it in
        // CocosHelper.runOnGameThread, because SDK callbacks arrive on other threads.
        JsbBridgeWrapper instance = JsbBridgeWrapper.getInstance();
        instance.dispatchEventToScript(key, info);
    }

    public void appsflyerInit() {
        // Initialize AppsFlyer with the dev key
        String afDevKey = "YOUR_APPSFLYER_DEV_KEY";
        // Passing null as the second argument registers no conversion listener, so conversion data
        // is not delivered to this class.
        AppsFlyerLib.getInstance().init(afDevKey, null, SDKImple.shared().getActivity());
        // The customer user id is the JSON text of an object with one key, for example {"g_id":42}
        // for game id 42. If building it throws, the empty string from the line below is passed
        // instead.
        JSONObject userId = new JSONObject();
        String customerUserId = "";
        try {
            userId.put("g_id", GPCSDK.kungfu().getGameId());
            customerUserId = userId.toString();
        } catch (Exception e) {

        }
        AppsFlyerLib.getInstance().setCustomerUserId(customerUserId);
    }

    /**
     * Reached by the script's appsflyerInit event. It only logs the payload; the SDK init call is
     * in the public no-argument overload above.
     */
    private void appsflyerInit(String info) {
        Log.d(TAG, "appsflyerInit info:" + info);
    }

    private void appsflyerStart(String info) {
        Log.d(TAG, "appsflyerStart info:" + info);
        // The payload needs both boolean keys. If either is missing or not a boolean, getBoolean
        // throws, and the catch only logs, so nothing starts. When isEURegion is false this method
        // does nothing.
        try {
            JSONObject jo = new JSONObject(info);
            boolean isEURegion = jo.getBoolean("isEURegion");
            boolean consentData = jo.getBoolean("consentData");
            if (isEURegion) {
                //GDPR
                startWithGDPRUserWithConsent(consentData);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    public void startSDKWithNonGDPR() {
        AppsFlyerConsent consentData = AppsFlyerConsent.forNonGDPRUser();
        AppsFlyerLib.getInstance().setConsentData(consentData);
        if (!appsflyerEnable) {
            AppsFlyerLib.getInstance().setDebugLog(true);
            AppsFlyerLib.getInstance().start(SDKImple.shared().getActivity());
        }
        appsflyerEnable = true;
    }

    public void startWithGDPRUserWithConsent(boolean userConsent) {
        // The same user choice is passed for both consent flags, so data usage and ad
        // personalization are always granted or denied together.
        AppsFlyerConsent consentData = AppsFlyerConsent.forGDPRUser(userConsent, userConsent);
        AppsFlyerLib.getInstance().setConsentData(consentData);
        if (!appsflyerEnable) {
            AppsFlyerLib.getInstance().setDebugLog(true);
            AppsFlyerLib.getInstance().start(SDKImple.shared().getActivity());
        }
        appsflyerEnable = true;
    }

    private void appsflyerSendEvent(String info) {
        Log.d(TAG, "appsflyerSendEvent:" + info);

        try {
            // For {"name":"level_up","customParams":"{\"lv\":3}"}, the event level_up is logged
            // with the map {lv="3"}. Any missing key aborts before logging.
            JSONObject jo = new JSONObject(info);
            String eventName = jo.getString("name");
            String customParams = jo.getString("customParams");
            // Malformed or empty customParams does not abort the event here: jsonStrToMap catches
            // the parse error and returns an empty map, so the event is still logged with no
            // values.
            Map<String, Object> eventValues = jsonStrToMap(customParams);
            AppsFlyerLib.getInstance().logEvent(SDKImple.shared().getActivity(), eventName, eventValues);
        } catch (JSONException e) {
            Log.d(TAG, e.toString());
        }

    }

    private void setFirebaseAnalyticsConsentTypes(String info) {
        Log.d(TAG, "SetFirebaseAnalyticsConsentTypes:" + info);
        try {
            JSONObject jo = new JSONObject(info);
            // Consent is only pushed for EU-region payloads. Outside the EU, Firebase keeps
            // whatever consent it already had.
            boolean isEURegion = jo.getBoolean("isEURegion");
            boolean consentData = jo.getBoolean("consentData");
            if (isEURegion) {
                setFirebaseAnalyticsConsentTypes(consentData);
            }
        } catch (JSONException e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * Sets all four consent types to one status, granted or denied together, in a single
     * setConsent call built from an EnumMap.
     */
    public void setFirebaseAnalyticsConsentTypes(boolean consentGranted) {
        if (consentGranted) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(SDKImple.shared().getActivity());
            EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentSettings = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
            consentSettings.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE,
                    FirebaseAnalytics.ConsentStatus.GRANTED);
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_STORAGE,
                    FirebaseAnalytics.ConsentStatus.GRANTED);
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_USER_DATA,
                    FirebaseAnalytics.ConsentStatus.GRANTED);
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION,
                    FirebaseAnalytics.ConsentStatus.GRANTED);
            firebaseAnalytics.setConsent(consentSettings);

        } else {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(SDKImple.shared().getActivity());
            EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentSettings = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
            consentSettings.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE,
                    FirebaseAnalytics.ConsentStatus.DENIED);
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_STORAGE,
                    FirebaseAnalytics.ConsentStatus.DENIED);
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_USER_DATA,
                    FirebaseAnalytics.ConsentStatus.DENIED);
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION,
                    FirebaseAnalytics.ConsentStatus.DENIED);
            firebaseAnalytics.setConsent(consentSettings);
        }
    }


    private void getFirebaseAnalyticsInstanceId() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(SDKImple.shared().getActivity());
        // The app instance id arrives asynchronously. If the task fails, only a log line follows
        // and script gets no event, so script code waiting on onGetFirebaseAnalyticsInstanceId
        // gets no answer.
        Task<String> task = firebaseAnalytics.getAppInstanceId();
        task.addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                Log.d(TAG, "getFirebaseAnalyticsInstanceId onComplete");

                if (task.isSuccessful()) {
                    // Task completed successfully
                    Log.d(TAG, "getFirebaseAnalyticsInstanceId onComplete result:" + task.getResult());
                    String instanceId = task.getResult();
                    // The Task listener is called off the game thread, so the dispatch is posted
                    // to the game thread.
                    CocosHelper.runOnGameThread(() -> dispatchEvent("onGetFirebaseAnalyticsInstanceId", instanceId));
                } else {
                    // Task failed with an exception
                    Log.e(TAG, "get appInstanceId failed.", task.getException());
                }
            }
        });
    }

    private void firebaseAnalyticsLogEvent(String info) {
        Log.d(TAG, "firebaseAnalyticsLogEvent:" + info);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(SDKImple.shared().getActivity());
        Bundle eventValues = new Bundle();
        try {
            JSONObject jo = new JSONObject(info);
            String eventName = jo.getString("name");
            String customParams = jo.getString("customParams");
            // An empty customParams skips parsing and logs the event with no parameters. Non-empty
            // text that is not a JSON object throws, and then the event is not logged at all,
            // unlike the AppsFlyer path.
            if (!customParams.isEmpty()) {
                JSONObject values = new JSONObject(customParams);
                Iterator<String> iterator = values.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // getString turns every value into text, so {"score":10} becomes the string
                    // parameter "10", not a numeric one.
                    String value = values.getString(key);
                    eventValues.putString(key, value);
                }
            }
            firebaseAnalytics.logEvent(eventName, eventValues);

        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    private void fbInit() {
    }

    private void fbLogEvent(String info) {
        Log.d(TAG, "fbLogEvent:" + info);
        // A new logger is created on each call, bound to the current activity from SDKImple.
        AppEventsLogger logger = AppEventsLogger.newLogger(SDKImple.shared().getActivity());
        Bundle eventValues = new Bundle();
        try {
            JSONObject jo = new JSONObject(info);
            String eventName = jo.getString("name");
            String customParams = jo.getString("customParams");
            // As on the Firebase path, an empty customParams logs the event with an empty bundle.
            if (!customParams.isEmpty()) {
                JSONObject values = new JSONObject(customParams);
                Iterator<String> iterator = values.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // As in the Firebase path, numbers and booleans are stored as their string
                    // form in the bundle.
                    String value = values.getString(key);
                    eventValues.putString(key, value);
                }
            }
            logger.logEvent(eventName, eventValues);

        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    public void umpInit() {
        Log.d(TAG, "umpInit");
        // The debug settings carry no test device or forced geography, so the consent request uses
        // the device's real region.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(SDKImple.shared().getActivity())
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setConsentDebugSettings(debugSettings)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(SDKImple.shared().getActivity());
        // The consent update is asynchronous, and Mobile Ads starts only from its callbacks. If ad
        // requests are not allowed when a callback runs, ads stay uninitialized until a later
        // umpInit or form dismissal allows them.
        consentInformation.requestConsentInfoUpdate(
                SDKImple.shared().getActivity(),
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        Log.d(TAG, "ump consentInformation: " + consentInformation.toString());
                        // Without a form, mobile ads start at once when requests are allowed.
                        if (consentInformation.isConsentFormAvailable()) {
                            loadAndShowConsentFormIfRequired();
                        } else if (consentInformation.canRequestAds()) {
                            mobileAdsInit();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        Log.e(TAG, "onConsentInfoUpdateFailure error:" + formError.toString());
                        Log.e(TAG,
                                "onConsentInfoUpdateFailure error: " + formError.getErrorCode() + " errMsg:" + formError.getMessage());
                        // Even when the update fails, canRequestAds can be true from consent
                        // stored on an earlier run. Ads then start, so an offline launch still
                        // gets ads.
                        Log.d(TAG, "canRequestAds: " + consentInformation.canRequestAds());
                        if (consentInformation.canRequestAds()) {
                            mobileAdsInit();
                        }
                    }
                });
    }

    private void loadAndShowConsentFormIfRequired() {
        // The form is shown only if the platform decides consent is still needed. The listener
        // runs either after the user dismisses it or at once when no form was needed.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(SDKImple.shared().getActivity(),
                new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(FormError formError) {
                        // Consent has been gathered.
                        if (consentInformation.canRequestAds()) {
                            mobileAdsInit();
                        }
                    }
                });
    }

    private void showPrivacyOptionsForm() {
        // Lets the user reopen and change consent. Dismissal is ignored, so a changed choice does
        // not stop or restart Mobile Ads here.
        UserMessagingPlatform.showPrivacyOptionsForm(SDKImple.shared().getActivity(), new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(FormError formError) {
            }
        });
    }

    private void mobileAdsInit() {
        // Initialization runs on a new background thread so the caller, often a UI-thread consent
        // callback, does not block. Each call starts a new thread and a new initialize call.
        Thread initThread = new Thread(() -> MobileAds.initialize(SDKImple.shared().getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                // Logs one line per mediation adapter, for example "Adapter name: X, Description:
                // Ready, Latency: 120". The status map comes from the SDK's initialization result.
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d(TAG, String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
            }
        }));

        initThread.start();
    }

    private void loadRewardedAd(String adUnitId) {
        Log.d(TAG, "loadRewardedAd adUnitId: " + adUnitId);

        // Loading is posted to the UI thread, where the load callbacks also run. This keeps every
        // adMap write on the same thread as showRewardedAd's read.
        SDKImple.shared().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(SDKImple.shared().getActivity(), adUnitId,
                        adRequest, new RewardedAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error.
                                Log.d(TAG, "onAdFailedToLoad: " + loadAdError.toString());
                                CocosHelper.runOnGameThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The failure event carries only the ad unit id. The
                                        // LoadAdError details stay in the log.
                                        dispatchEvent("onRewardAdLoadFailed", adUnitId);
                                    }
                                });
                            }

                            @Override
                            public void onAdLoaded(RewardedAd rewardedAd) {
                                Log.d(TAG, "Ad was loaded");
                                CocosHelper.runOnGameThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Success is sent to script before the ad is stored.
                                        // Script reacts on the game thread, and any showRewardedAd
                                        // it makes is posted to the UI thread. It runs only after
                                        // this callback, and so this put, has finished.
                                        dispatchEvent("onRewardAdLoadSuc", adUnitId);
                                    }
                                });

                                // The callback is attached once per loaded ad. Of its overrides,
                                // only the impression one sends a script event, carrying the ad
                                // unit id.
                                rewardedAd.setFullScreenContentCallback(
                                        new FullScreenContentCallback() {
                                            @Override
                                            public void onAdClicked() {
                                                super.onAdClicked();

                                                CocosHelper.runOnGameThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent();
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                            }

                                            @Override
                                            public void onAdImpression() {
                                                super.onAdImpression();
                                                CocosHelper.runOnGameThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dispatchEvent("onRewardAdImpression", adUnitId);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                super.onAdShowedFullScreenContent();
                                            }
                                        });

                                // Keyed by ad unit id, so loading the same unit again replaces the
                                // earlier ad. The map is written here and taken from in
                                // showRewardedAd, both on the UI thread.
                                adMap.put(adUnitId, rewardedAd);
                            }
                        });
            }
        });

    }

    private void showRewardedAd(String adUnitId) {
        Log.d(TAG, "showRewardedAd adUnitId: " + adUnitId);
        SDKImple.shared().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // onRewardAdClick is dispatched before the map lookup, so script receives it even
                // when no ad is loaded for this unit.
                CocosHelper.runOnGameThread(() -> dispatchEvent("onRewardAdClick", adUnitId));
                // An ad shows once, so it is taken out of the map. A null result means no
                // successful load for this unit since its last show. Only a log line follows, and
                // no event tells script the show failed.
                RewardedAd rewardedAd = adMap.remove(adUnitId);
                if (rewardedAd != null) {
                    // The reward listener fires only if the user earns the reward. Closing the ad
                    // early sends nothing to script.
                    rewardedAd.show(SDKImple.shared().getActivity(), new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            CocosHelper.runOnGameThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Handle the reward.
                                    int rewardAmount = rewardItem.getAmount();
                                    String rewardType = rewardItem.getType();
                                    Log.d(TAG, "The user earned the reward. rewardAmount:" + rewardAmount + " rewardType:" + rewardType);
                                    try {
                                        // The payload holds the unit id and the reward type under
                                        // the key adUnitType, for example
                                        // {"adUnitId":"unit1","adUnitType":"coins"}. The reward
                                        // amount appears only in the log.
                                        JSONObject jo = new JSONObject();
                                        jo.put("adUnitId", adUnitId);
                                        jo.put("adUnitType", rewardType);

                                        dispatchEvent("onUserEarnedReward", jo.toString());
                                    } catch (JSONException e) {
                                        Log.e(TAG, e.toString());
                                    }

                                }
                            });
                        }
                    });
                } else {
                    Log.d(TAG, "showRewardedAd The rewarded ad wasn't ready yet.");
                }
            }
        });
    }

    //json to map
    private Map<String, Object> jsonStrToMap(String jsonStr) {
        // Every value is read with getString, so {"a":1,"b":true} gives {a="1", b="true"}. A key
        // whose value getString rejects is logged and skipped.
        Map<String, Object> keysMap = new HashMap<>();
        try {
            // If the whole string does not parse, including the empty string, the catch below logs
            // it and the empty map is returned, so callers always get a map.
            JSONObject jo = new JSONObject(jsonStr);
            Iterator<String> iterator = jo.keys();
            Log.d(TAG, "jsonStrToMap:" + jo);
            while (iterator.hasNext()) {
                String strKey = iterator.next();
                try {
                    Object keyValue = jo.getString(strKey);
                    keysMap.put(strKey, keyValue);
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return keysMap;
    }

    /**
     * Unlike jsonStrToMap, values keep their JSON types: numbers stay numbers, and nested objects
     * or arrays stay JSONObject or JSONArray, with no deep conversion.
     */
    private Map<String, Object> jsonToMap(JSONObject json) {
        Map<String, Object> value = new HashMap<>();

        Iterator<String> iterator = json.keys();

        //iterating though all key-value pairs of json
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                value.put(key, json.get(key));
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
        }
        return value;
    }
}

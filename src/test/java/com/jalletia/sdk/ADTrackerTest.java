/*
 * Sends ADTracker's console Script events and checks what each ad or analytics call logged.
 * ShadowLog tags serve as the record of what reached AppsFlyer, Firebase Analytics,
 * AppEventsLogger, UMP consent and mobile ads. setUp loads GPCStandIn data with an available
 * consent form, ad requests allowed and one rewarded unit. It then launches the script console and
 * clears the log, so each test reads only its own lines.
 */
package com.jalletia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.garbelix.sdk.GPCStandIn;
import com.projectmg.android.console.Script;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADTrackerTest {
    /**
     * customParams holds escaped JSON inside the outer JSON, and it shows up decoded as {lv=3} in
     * the logs.
     */
    private static final String LEVEL_UP = "{\"name\":\"level_up\",\"customParams\":\"{\\\"lv\\\":3}\"}";
    /**
     * An empty customParams string is logged as an empty bundle rather than failing.
     */
    private static final String NO_PARAMS = "{\"name\":\"tutorial_done\",\"customParams\":\"\"}";

    @Before
    public void setUp() {
        GPCStandIn.useData("{\"consent\":{\"formAvailable\":true,\"canRequestAds\":true},"
                + "\"rewardedAds\":{\"unit-1\":{\"type\":\"coins\",\"amount\":10}}}");
        Script.launch();
        ShadowLog.clear();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void appsflyerStartsOnceWithGdprConsentOnlyInEu() {
        Script.send("appsflyerStart", "{\"isEURegion\":false,\"consentData\":true}");
        // A non-EU start logs nothing under AppsFlyer, consent included.
        assertEquals("[]", logs("AppsFlyer").toString());
        Script.send("appsflyerStart", "{\"isEURegion\":true,\"consentData\":false}");
        Script.send("appsflyerStart", "{\"isEURegion\":true,\"consentData\":false}");
        // Every start in this process goes through ADTracker's once-only flag.
        assertEquals(1, AppsFlyerLib.getInstance().getStartCount());
        // Consent is set on each EU call even though start runs once, and consentData false turns
        // both flags off.
        assertEquals(2, Collections.frequency(logs("AppsFlyer"),
                "setConsentData gdpr dataUsage=false adsPersonalization=false"));
    }

    @Test
    public void appsflyerSendEventLogsItsValues() {
        Script.send("appsflyerSendEvent", LEVEL_UP);
        assertEquals("[logEvent level_up {lv=3}]", logs("AppsFlyer").toString());
    }

    @Test
    public void firebaseConsentSetsAllFourTypesAlike() {
        Script.send("setFirebaseAnalyticsConsentTypes", "{\"isEURegion\":true,\"consentData\":true}");
        Script.send("setFirebaseAnalyticsConsentTypes", "{\"isEURegion\":true,\"consentData\":false}");
        // The non-EU call logs no consent, so only two setConsent lines appear, each setting all
        // four types to the same value.
        Script.send("setFirebaseAnalyticsConsentTypes", "{\"isEURegion\":false,\"consentData\":true}");
        assertEquals("[setConsent {ANALYTICS_STORAGE=GRANTED, AD_STORAGE=GRANTED, AD_USER_DATA=GRANTED,"
                + " AD_PERSONALIZATION=GRANTED}, setConsent {ANALYTICS_STORAGE=DENIED, AD_STORAGE=DENIED,"
                + " AD_USER_DATA=DENIED, AD_PERSONALIZATION=DENIED}]", logs("FirebaseAnalytics").toString());
    }

    @Test
    public void firebaseInstanceIdIsTheSameEachTime() {
        // Script.arg picks out the argument passed to the named callback from what the event
        // produced.
        String id = Script.arg(Script.send("getFirebaseAnalyticsInstanceId", ""), "onGetFirebaseAnalyticsInstanceId");
        assertFalse(id.isEmpty());
        assertEquals(id, Script.arg(Script.send("getFirebaseAnalyticsInstanceId", ""), "onGetFirebaseAnalyticsInstanceId"));
    }

    @Test
    public void firebaseLogEventLogsEmptyParamsAsEmptyBundle() {
        Script.send("firebaseAnalyticsLogEvent", LEVEL_UP);
        Script.send("firebaseAnalyticsLogEvent", NO_PARAMS);
        assertEquals("[logEvent level_up {lv=3}, logEvent tutorial_done {}]", logs("FirebaseAnalytics").toString());
    }

    @Test
    public void fbLogEventLogsEmptyParamsAsEmptyBundle() {
        Script.send("fbLogEvent", LEVEL_UP);
        Script.send("fbLogEvent", NO_PARAMS);
        assertEquals("[logEvent level_up {lv=3}, logEvent tutorial_done {}]", logs("AppEventsLogger").toString());
    }

    /** ADTracker initialises mobile ads on a thread of its own. */
    private static boolean mobileAdsInitialized() throws InterruptedException {
        // Polls every 10 ms for up to 5 seconds, then checks once more so a line landing right at
        // the deadline still counts.
        long deadline = System.currentTimeMillis() + 5000;
        while (!logs("MobileAds").contains("initialize") && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        return logs("MobileAds").contains("initialize");
    }

    @Test
    public void umpInitShowsConsentFormThenStartsMobileAds() throws InterruptedException {
        Script.send("umpInit", "");
        // The form is shown because the data says one is available.
        assertTrue(logs("UMP").contains("consent form shown"));
        assertTrue(mobileAdsInitialized());
    }

    @Test
    public void umpInitWithoutFormStartsMobileAds() throws InterruptedException {
        // Replaces setUp's data with data where no form is available; this data has no rewarded
        // unit either.
        GPCStandIn.useData("{\"consent\":{\"formAvailable\":false,\"canRequestAds\":true}}");
        Script.send("umpInit", "");
        assertFalse(logs("UMP").contains("consent form shown"));
        assertTrue(mobileAdsInitialized());
    }

    @Test
    public void showPrivacyOptionsShowsTheForm() {
        Script.send("umpInit", "");
        // Clearing after umpInit leaves only what showPrivacyOptions logs.
        ShadowLog.clear();
        Script.send("showPrivacyOptions", "");
        assertEquals("[privacy options form shown]", logs("UMP").toString());
    }

    @Test
    public void rewardedAdLoadsFromDataAndRewardsWhenShown() {
        // unit-x is missing from the data, so loading it fails, while unit-1 is present.
        assertEquals("[onRewardAdLoadFailed unit-x]", Script.send("loadRewardedAd", "unit-x").toString());
        assertEquals("[onRewardAdLoadSuc unit-1]", Script.send("loadRewardedAd", "unit-1").toString());
        // The reward payload names the unit and its type from the data; the amount of 10 is not
        // included.
        assertEquals("[onRewardAdClick unit-1, onRewardAdImpression unit-1,"
                + " onUserEarnedReward {\"adUnitId\":\"unit-1\",\"adUnitType\":\"coins\"}]",
                Script.send("showRewardedAd", "unit-1").toString());
        // A shown ad is spent: showing the unit again asks no ad to show a second time.
        assertEquals("[onRewardAdClick unit-1]", Script.send("showRewardedAd", "unit-1").toString());
        assertFalse(logs("MobileAds").contains("show unit-1: already shown"));
    }
}

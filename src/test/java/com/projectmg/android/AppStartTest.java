package com.projectmg.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCStandIn;
import com.garbelix.sdk.apprating.GPCAppRating;
import com.jalletia.sdk.wrapper.GlobalApplication;
import com.projectmg.android.console.Script;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Collects the message text of every log entry for the tag, in logged order; the list is empty
     * when the tag logged nothing.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(item -> messages.add(item.msg));
        return messages;
    }

    @Test
    public void startHooksApplicationAndPreparesHelpers() {
        // Taken before launch, so the later assertNotSame shows that launch prepared a different
        // instance; this one may be null.
        GPCAppRating before = GPCSDK.kungfu().getPreparedAppRating();
        Script.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof GlobalApplication);
        assertSame(RuntimeEnvironment.getApplication(), GPCStandIn.application());
        assertNotSame(before, GPCSDK.kungfu().getPreparedAppRating());
        // The version reply must match the app_version reported in the init info below.
        assertEquals("[onGetAppVersion 1.0.0]", Script.send("getAppVersion", "").toString());
    }

    @Test
    public void setupCompletesInitAndGrantsConsentOutsideEu() throws Exception {
        GPCStandIn.useData("{\"agreement\":{\"status\":1,\"type\":1,\"userRegion\":\"US\"}}");
        Script.launch();
        // Clears the launch logs so the consent lines checked below can only come from
        // setupGPCSDK.
        ShadowLog.clear();
        // Takes the onInitSuc argument out of the setup reply and parses it as JSON.
        JSONObject info = new JSONObject(Script.arg(Script.send("setupGPCSDK", "1051"), "onInitSuc"));
        assertEquals("1051", GPCSDK.kungfu().getGameId());
        assertEquals(1, info.getInt("region"));
        assertEquals("US", info.getString("user_region"));
        assertEquals("1.0.0", info.getString("app_version"));
        assertEquals(GPCSDK.kungfu().UDID(), info.getString("udid"));
        assertTrue(logs("AppsFlyer").contains("setConsentData non-gdpr"));
        assertTrue(logs("FirebaseAnalytics").contains("setConsent {ANALYTICS_STORAGE=GRANTED, AD_STORAGE=GRANTED,"
                + " AD_USER_DATA=GRANTED, AD_PERSONALIZATION=GRANTED}"));
    }
}

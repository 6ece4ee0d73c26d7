/*
 * Checks how presentAppRating behaves for each appRating mode in the server data, and whether the
 * later confirmRating and confirmFeedback commands open the store or the feedback page. start()
 * sets the data, launches the host and calls Script.device() once, so later device() calls list
 * only what happened after launch. Store launches appear in that device log, while the feedback
 * page appears as a started activity on the application shadow.
 */
package com.jalletia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garbelix.sdk.GPCStandIn;
import com.jalletia.sdk.view.WebViewActivity;
import com.projectmg.android.console.Script;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppRatingTest {
    /**
     * Device-log text for an intent that views the store page of the app's own package.
     */
    private static final String STORE = "android.intent.action.VIEW market://details?id=com.projectmg.android";

    private static void start(String appRating) {
        GPCStandIn.useData("{" + appRating + "}");
        Script.launch();
        // The return value is discarded; this call only takes the launch output out of the way.
        Script.device();
    }

    private static Intent started() {
        // getNextStartedActivity consumes its entry, so each call returns the next started
        // activity or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void standardModeWaitsForRatingOrFeedback() {
        start("\"appRating\":{\"mode\":\"standard\",\"feedbackUrl\":\"https://fb.example/form\"}");
        // Confirmations sent before presentAppRating are ignored and start nothing.
        Script.send("confirmRating", "");
        Script.send("confirmFeedback", "");
        assertNull(started());
        // Standard mode only reports itself to the host and then waits for one of the
        // confirmations.
        assertEquals("[onAppRatingStandardMode]", Script.send("presentAppRating", "").toString());
        assertNull(started());
        Script.send("confirmRating", "");
        assertEquals("[# start " + STORE + "]", Script.device().toString());
        Script.send("confirmFeedback", "");
        Intent page = started();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://fb.example/form", page.getStringExtra("URL"));
    }

    @Test
    public void minimizedModeOpensStoreAtOnce() {
        start("\"appRating\":{\"mode\":\"minimized\"}");
        // Minimized mode emits no event and opens the store straight away.
        assertEquals("[]", Script.send("presentAppRating", "").toString());
        assertEquals("[# start " + STORE + "]", Script.device().toString());
    }

    @Test
    public void disabledOrMissingSettingDoesNothing() {
        // The empty string gives data with no appRating key at all, which behaves like the
        // disabled mode.
        for (String data : new String[] {"\"appRating\":{\"mode\":\"disabled\",\"feedbackUrl\":\"https://x\"}", ""}) {
            start(data);
            List<String> out = Script.send("presentAppRating", "");
            Script.send("confirmRating", "");
            Script.send("confirmFeedback", "");
            assertEquals("[]", out.toString());
            assertNull(started());
        }
    }
}

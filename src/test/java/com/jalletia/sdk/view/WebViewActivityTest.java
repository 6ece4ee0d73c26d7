/*
 * Robolectric tests of the in-app web page. The openUrl script event must start WebViewActivity
 * with the URL, and the page loads it full screen in R.id.web_content with mixed content never
 * allowed. The back button and the back key both finish the page. Without a URL nothing loads, and
 * back in the game activity goes to script instead.
 */
package com.jalletia.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.projectmg.android.R;
import com.projectmg.android.console.Script;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void setUp() {
        Script.launch();
    }

    /**
     * Sends the script event, takes the intent the game activity started, and builds
     * WebViewActivity from it through setup (create, start, resume), as a real launch would.
     */
    private WebViewActivity openUrl(String url) {
        Script.send("openUrl", url);
        Intent started = shadowOf(Script.activity()).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
    }

    /**
     * The shadow gives null when the WebView never loaded a URL, which noUrlLeavesPageEmpty relies
     * on.
     */
    private static String loaded(WebViewActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.web_content)).getLastLoadedUrl();
    }

    @Test
    public void openUrlShowsPageFullScreenAndBackButtonClosesIt() {
        WebViewActivity page = openUrl("https://example.com/faq");
        assertEquals("https://example.com/faq", loaded(page));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((WebView) page.findViewById(R.id.web_content)).getSettings().getMixedContentMode());
        // FLAG_FULLSCREEN is one bit of the window flags, so the test masks it out instead of
        // comparing the whole value.
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void backKeyClosesPage() {
        WebViewActivity page = openUrl("https://example.com/news");
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void noUrlLeavesPageEmpty() {
        // Built with the default intent, which carries no URL.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertNull(loaded(page));
    }

    @Test
    public void backKeyInGameGoesToScript() {
        // Back in the game activity is expected to reach script as an onNativeBackPressed event.
        assertTrue(Script.back().contains("onNativeBackPressed"));
    }
}

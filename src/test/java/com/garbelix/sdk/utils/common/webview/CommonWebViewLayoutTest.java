/*
 * Runs CommonWebViewLayout inside a Robolectric activity and inspects its WebView through the
 * shadow. It covers what loadUrl sends (query flag, headers, user agent, mixed content mode) and
 * how calls on the GPCJSBridge interface change the navigation bar. It also covers when the error
 * page replaces the content and how a close is routed between the page and the caller. The
 * WebViewState set in setUp writes "close" and "error" into state, so each test can see which
 * callbacks reached the caller and in what order.
 */
package com.garbelix.sdk.utils.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.garbelix.sdk.GPCIdsManager;
import com.garbelix.sdk.R;
import com.garbelix.sdk.utils.modules.ModulesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewLayoutTest {
    /**
     * The URL already has a query, so the bridge flag is appended with & rather than ?.
     */
    private static final String URL = "https://help.example/faq?a=1";
    private final List<String> state = new ArrayList<>();
    private CommonWebViewLayout layout;
    private ShadowWebView web;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The supplier gives the host part of the user agent, and the layout appends "
        // GPCJSBridge/1" to it.
        layout = new CommonWebViewLayout(activity, () -> "HostUA/2");
        activity.setContentView(layout);
        layout.setWebViewState(new CommonWebViewLayout.WebViewState() {
            public void closeButtonClickListener() { state.add("close"); }
            public void shouldOverrideUrlLoading(WebView v, String url) { }
            public void onReceivedError(WebView v, WebResourceRequest r, WebResourceError e) { state.add("error"); }
            public void onPageFinished(WebView v, String url) { }
            public void onReceivedHttpError(WebView v, WebResourceRequest r, WebResourceResponse e) { }
        });
        web = shadowOf(layout.getWebView());
    }

    private int shown(int id) {
        return layout.findViewById(id).getVisibility();
    }

    @Test
    public void loadsUrlWithBridgeQueryHeadersAndUserAgent() {
        layout.loadUrl(URL, Collections.singletonMap("x-caller", "c"));
        assertEquals(URL + "&gpc_jsbridge=1", web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        assertEquals("c", headers.get("x-caller"));
        assertEquals("1", headers.get("x-gpc-jsbridge"));
        // Device and install ids come from the SDK's own modules, so the test compares against
        // those rather than fixed strings.
        assertEquals(ModulesManager.dataCenterModule().getGuestDeviceId(), headers.get("x-gpc-udid"));
        assertEquals(GPCIdsManager.sharedInstance().getUIID(), headers.get("x-gpc-uiid"));
        assertEquals("HostUA/2 GPCJSBridge/1", layout.getWebView().getSettings().getUserAgentString());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, layout.getWebView().getSettings().getMixedContentMode());

        // A URL that already carries gpc_jsbridge, here with value 2, is loaded exactly as given
        // with no second flag.
        layout.loadUrl("https://help.example/?gpc_jsbridge=2");
        assertEquals("https://help.example/?gpc_jsbridge=2", web.getLastLoadedUrl());
    }

    @Test
    public void pageBridgeDrivesNavBar() {
        JavaScriptHandler bridge = (JavaScriptHandler) web.getJavascriptInterface("GPCJSBridge");
        bridge.setTitle("Help");
        bridge.setNavBarButtonStyle("1");
        bridge.setHomePageHidden(false);
        // Runs the main looper so that the UI work queued by the bridge calls has happened before
        // the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("Help", ((TextView) layout.findViewById(R.id.webview_title)).getText().toString());
        // Button style "1" selects the close icon.
        assertEquals(R.drawable.gpc_a_icon_webview_close_normal,
                shadowOf(layout.btnClose.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, layout.btnHome.getVisibility());

        assertTrue(layout.btnBack.getVisibility() != View.VISIBLE);
        // Back appears only once the WebView can go back and a progress update gives the layout a
        // chance to notice.
        web.setCanGoBack(true);
        web.getWebChromeClient().onProgressChanged(layout.getWebView(), 80);
        assertEquals(View.VISIBLE, layout.btnBack.getVisibility());
    }

    @Test
    public void errorPageAfterTimeoutOrMainFrameErrorAndReload() {
        layout.loadUrl(URL);
        // Advancing the clock 30 seconds with no page finishing makes the load time out and shows
        // the error page.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, shown(R.id.webview_rl_error));
        assertEquals(View.GONE, shown(R.id.webview_content));

        layout.findViewById(R.id.webview_btn_reload).performClick();
        assertEquals(View.GONE, shown(R.id.webview_rl_error));
        assertEquals(URL + "&gpc_jsbridge=1", web.getLastLoadedUrl());

        // A minimal request: every boolean method answers true, so it counts as a main-frame
        // request, and every other method returns the page Uri.
        WebResourceRequest request = (WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (p, m, a) -> m.getReturnType() == boolean.class ? (Object) true : Uri.parse(URL));
        // -2 is WebViewClient.ERROR_HOST_LOOKUP.
        web.getWebViewClient().onReceivedError(layout.getWebView(), request, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "host lookup"; }
        });
        assertEquals(View.VISIBLE, shown(R.id.webview_rl_error));
        assertEquals("about:blank", web.getLastLoadedUrl());
        // Only this error reaches WebViewState; the earlier timeout showed the error page without
        // calling it.
        assertEquals(Collections.singletonList("error"), state);
    }

    @Test
    public void closeReachesCallerUnlessPageOwnsCloseButton() {
        JavaScriptHandler bridge = (JavaScriptHandler) web.getJavascriptInterface("GPCJSBridge");
        // Once the page owns the close button, a click is sent to the page as a closeButtonClicked
        // script and is not reported to the caller.
        bridge.setCloseButtonDefaultBehaviour(true);
        ShadowLooper.idleMainLooper();
        layout.btnClose.performClick();
        assertTrue(state.isEmpty());
        assertTrue(web.getLastEvaluatedJavascript().contains("closeButtonClicked"));

        // After this second click and the bridge's closeView, the caller has heard close twice,
        // and the last script evaluated carries "close".
        layout.btnClose.performClick();
        bridge.closeView();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("close", "close"), state);
        assertTrue(web.getLastEvaluatedJavascript().contains("\"close\""));
    }

    @Test
    public void arabicMirrorsBackArrow() {
        java.util.Locale before = java.util.Locale.getDefault();
        // An Arabic default locale mirrors the back arrow through scaleX -1; the finally block
        // restores the locale so later tests see the old one.
        java.util.Locale.setDefault(new java.util.Locale("ar"));
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            assertEquals(-1f, new CommonWebViewLayout(activity, () -> "").btnBack.getScaleX(), 0f);
        } finally {
            java.util.Locale.setDefault(before);
        }
        // The layout from setUp was built under the old locale, so its arrow keeps scale 1.
        assertEquals(1f, layout.btnBack.getScaleX(), 0f);
    }
}

package com.garbelix.sdk.utils.common.webview;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.garbelix.sdk.utils.common.webview.bridge.GPCJavaScriptUIBehaviour;
import com.garbelix.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Map;

/**
 * JS bridge between a page and the view that shows it. The view adds it to its WebView under
 * getJSNameSpace(); the page calls the @JavascriptInterface methods on that object (e.g.
 * GPCJSBridge.setTitle("Help")), and each call reaches the GPCJavaScriptUIBehaviour on the main
 * thread. Loads carry the bridge query, headers and user-agent suffix so the server can tell a
 * bridge-aware load. A page that supports the bridge declares it with
 * &lt;meta name="gpc-jsbridge" content="1"&gt;; native events reach the page as the window DOM event
 * "gpcjsbridge", whose detail is {"type": ..., "data": ...}.
 */
public class JavaScriptHandler {

    private static final String TAG = "JavaScriptHandler";

    /** Name of the bridge object on the page's window. */
    public static final String JS_NAMESPACE = "GPCJSBridge";
    /** Version of this side of the bridge. */
    public static final String BRIDGE_VERSION = "1";

    public static final String BRIDGE_QUERY_KEY = "gpc_jsbridge";
    public static final String BRIDGE_HEADER_VERSION = "x-gpc-jsbridge";
    public static final String BRIDGE_HEADER_NAMESPACE = "x-gpc-jsbridge-namespace";
    public static final String BRIDGE_USER_AGENT = "GPCJSBridge/" + BRIDGE_VERSION;
    public static final String BRIDGE_META_NAME = "gpc-jsbridge";
    public static final String BRIDGE_EVENT = "gpcjsbridge";

    /** Sent when a finished page declares the bridge meta; data is the native bridge version. */
    public static final String EVENT_READY = "ready";
    /** Sent when the close button is pressed while the page owns its behaviour. */
    public static final String EVENT_CLOSE_BUTTON_CLICKED = "closeButtonClicked";
    /** Sent when the view closes. */
    public static final String EVENT_CLOSE = "close";

    private final WebView webView;
    private final GPCJavaScriptUIBehaviour behaviour;
    private final Handler mainHandler;

    public JavaScriptHandler(Context context, WebView webView, GPCJavaScriptUIBehaviour behaviour) {
        this.webView = webView;
        this.behaviour = behaviour;
        this.mainHandler = new Handler(context.getMainLooper());
    }

    public String getJSNameSpace() {
        return JS_NAMESPACE;
    }

    /**
     * One "key=value" query parameter added to the URLs the view loads.
     */
    public String getJSBridgeInQueries() {
        return BRIDGE_QUERY_KEY + "=" + BRIDGE_VERSION;
    }

    public Map<String, String> getJSBridgeInHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put(BRIDGE_HEADER_VERSION, BRIDGE_VERSION);
        headers.put(BRIDGE_HEADER_NAMESPACE, JS_NAMESPACE);
        return headers;
    }

    /**
     * Suffix for the WebView's user agent.
     */
    public String getJSBridgeInUserAgent() {
        return BRIDGE_USER_AGENT;
    }

    /**
     * Reads the finished page's bridge meta. A page that declares it is told the bridge is ready.
     * Must be called on the main thread (WebViewClient.onPageFinished).
     */
    public void checkGPCBridgeMeta() {
        String script = "(function(){var m=document.querySelector('meta[name=\"" + BRIDGE_META_NAME
                + "\"]');return m?m.getAttribute('content'):null;})()";
        webView.evaluateJavascript(script, value -> {
            String pageBridgeVersion = parseJavaScriptString(value);
            if (TextUtils.isEmpty(pageBridgeVersion)) {
                LogUtils.d(TAG, "checkGPCBridgeMeta: no bridge meta");
                return;
            }
            LogUtils.i(TAG, "checkGPCBridgeMeta: page bridge " + pageBridgeVersion);
            sendEvent(EVENT_READY, BRIDGE_VERSION);
        });
    }

    /**
     * The close button was pressed while the page had set the close button's default behaviour:
     * the page decides what happens.
     */
    public void sendCloseButtonDefaultBehaviourResponser() {
        sendEvent(EVENT_CLOSE_BUTTON_CLICKED, null);
    }

    public void onClose() {
        sendEvent(EVENT_CLOSE, null);
    }

    @JavascriptInterface
    public void setTitle(String title) {
        deliver("setTitle", () -> behaviour.setTitle(title));
    }

    @JavascriptInterface
    public void setTitleColor(String color) {
        deliver("setTitleColor", () -> behaviour.setTitleColor(color));
    }

    @JavascriptInterface
    public void setNavBarBackground(String color) {
        deliver("setNavBarBackground", () -> behaviour.setNavBarBackground(color));
    }

    @JavascriptInterface
    public void setNavBarBackButton(boolean isHidden) {
        deliver("setNavBarBackButton", () -> behaviour.setNavBarBackButton(isHidden));
    }

    @JavascriptInterface
    public void setNavBarCloseButton(boolean isHidden) {
        deliver("setNavBarCloseButton", () -> behaviour.setNavBarCloseButton(isHidden));
    }

    @JavascriptInterface
    public void setHomePageHidden(boolean isHidden) {
        deliver("setHomePageHidden", () -> behaviour.setHomePageHidden(isHidden));
    }

    /**
     * style: "0" dark icons, "1" light icons.
     */
    @JavascriptInterface
    public void setNavBarButtonStyle(String style) {
        deliver("setNavBarButtonStyle", () -> behaviour.setNavBarButtonStyle(style));
    }

    @JavascriptInterface
    public void showWebErrorPage() {
        deliver("showWebErrorPage", behaviour::showWebErrorPage);
    }

    /**
     * true: the close button no longer closes the view; the page gets the "closeButtonClicked"
     * event once instead.
     */
    @JavascriptInterface
    public void setCloseButtonDefaultBehaviour(boolean isDefault) {
        deliver("setCloseButtonDefaultBehaviour", () -> behaviour.setCloseButtonDefaultBehaviour(isDefault));
    }

    @JavascriptInterface
    public void clearHistory() {
        deliver("clearHistory", behaviour::clearHistory);
    }

    @JavascriptInterface
    public void setRippleColor(String color) {
        deliver("setRippleColor", () -> behaviour.setRippleColor(color));
    }

    @JavascriptInterface
    public void closeView() {
        deliver("closeView", behaviour::closeView);
    }

    @JavascriptInterface
    public void goBack() {
        deliver("goBack", behaviour::goBack);
    }

    /**
     * Page calls arrive on the WebView's bridge thread; the UI is touched on the main thread. A
     * bad argument from the page (an unparsable colour) is logged, not thrown into the app.
     */
    private void deliver(String name, Runnable call) {
        LogUtils.d(TAG, "page calls " + name);
        mainHandler.post(() -> {
            try {
                call.run();
            } catch (RuntimeException ex) {
                LogUtils.e(TAG, name, ex);
            }
        });
    }

    private void sendEvent(String type, String data) {
        String detail;
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            if (data != null) {
                json.put("data", data);
            }
            detail = json.toString();
        } catch (JSONException ex) {
            LogUtils.e(TAG, "sendEvent " + type, ex);
            return;
        }
        LogUtils.d(TAG, "sendEvent " + detail);
        webView.evaluateJavascript("window.dispatchEvent(new CustomEvent('" + BRIDGE_EVENT + "',{detail:"
                + detail + "}));", null);
    }

    /**
     * evaluateJavascript hands back the result as JSON: "null", or a quoted string.
     */
    private static String parseJavaScriptString(String value) {
        if (value == null) {
            return null;
        }
        try {
            Object parsed = new JSONTokener(value).nextValue();
            return parsed instanceof String ? (String) parsed : null;
        } catch (JSONException ex) {
            return null;
        }
    }
}

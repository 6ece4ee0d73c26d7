/*
 * Hosts a WebView under a title bar (back, close and home buttons and a title), with a progress
 * bar and an error panel that has a reload button. loadUrl stores the URL and headers, adds a
 * bridge query pair and device-id headers, then queues a 30-second timeout whose run() stops
 * loading and shows the error panel; a finished page or a main-frame error cancels that timeout.
 * Page script reaches the layout through JavaScriptHandler, whose callbacks mostly post UI changes
 * to this view's queue. Page events and close clicks go on to an optional WebViewState listener,
 * and the user agent comes from the WebViewProvider given to the constructor.
 */
package com.garbelix.sdk.utils.common.webview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.garbelix.sdk.GPCIdsManager;
import com.garbelix.sdk.GPCSDKFundamental;
import com.garbelix.sdk.R;
import com.garbelix.sdk.i18n.GPCI18NHelper;
import com.garbelix.sdk.i18n.GPCI18NItem;
import com.garbelix.sdk.utils.common.webview.bridge.GPCJavaScriptUIBehaviour;
import com.garbelix.sdk.utils.modules.ModulesManager;
import com.garbelix.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own click listener for the title-bar and reload buttons and as the Runnable posted
 * for the load timeout, so taskHandler.removeCallbacks(this) removes exactly the pending timeout
 * tasks.
 */
public class CommonWebViewLayout extends RelativeLayout implements View.OnClickListener, Runnable {

    private String TAG = "CommonWebViewLayout";
    /**
     * True while the error panel is showing: set by showErrorView and cleared by showWebView.
     * onProgressChanged reads it to keep the back button hidden over an error.
     */
    private boolean isWebError = false;

    private Context context;
    private RelativeLayout layoutTitle;
    private TextView tvTitle;
    public ImageView btnBack;
    public ImageView btnClose;

    private RelativeLayout layoutError;
    private TextView tvReloadFailed;
    private TextView btnReload;

    private RelativeLayout layoutWebView;
    private WebView webView;
    private String url;
    /**
     * Caller headers from the last loadUrl call. They are merged last in getProcessingHeaders, so
     * they replace default or bridge headers with the same name, and reload sends them again.
     */
    private Map<String, String> httpHeaders;
    private WebViewState webViewState;
    private WebViewProvider provider;

    private ProgressBar progressBar;

    /**
     * Created on the looper of the thread running the constructor, so the timeout task runs on
     * that thread.
     */
    private Handler taskHandler;

    /**
     * When true, the next close-button tap goes to the page script instead of closing. onClick
     * then resets it, so each setting redirects only one tap.
     */
    private boolean closeButtonDefaultBehavior = false;

    /**
     * Values for setWebViewNavBarButtonStyle. Only the black value selects the dark icons; any
     * other string, the white value included, selects the normal icons.
     */
    public static final String NAVBAR_BUTTON_STYLE_BLACK = "0";
    public static final String NAVBAR_BUTTON_STYLE_WHITE = "1";

    public ImageView btnHome;

    private JavaScriptHandler javaScriptHandler;

    /**
     * Removes every pending timeout posted by stopLoadIfNeedByTimeout. It is called when a page
     * finishes or the main frame fails, so a page that ends in time is not replaced by the error
     * panel.
     */
    public void cancelStopLoadTask() {
        try {
            taskHandler.removeCallbacks(this);
        } catch (Exception ex) {
            LogUtils.e(TAG, "cancelStopLoadTask", ex);
        }
    }

    /**
     * Appends the bridge's query pair unless the URL already has a non-empty value for that key.
     * The bridge string must split on '=' into exactly two parts: with 'k=v', a URL whose query is
     * a=1 becomes a=1&k=v. With 'k=v=w', or a string that has no '=', the URL is unchanged.
     */
    public String getProcessingURL(String url) {
        Uri uriParam = Uri.parse(url);

        Uri.Builder builder = uriParam.buildUpon();
        String queries = javaScriptHandler.getJSBridgeInQueries();
        LogUtils.d(TAG, "getProcessingURL jsBridgeInQueries:" + queries);
        if (!TextUtils.isEmpty(queries)) {
            String[] params = queries.split("=");
            // getQueryParameter gives null or an empty value when the key is missing or blank, so
            // only a URL that already sets its own non-empty value keeps it.
            if (params.length == 2 && TextUtils.isEmpty(uriParam.getQueryParameter(params[0]))) {
                builder.appendQueryParameter(params[0], params[1]);
            }
        }

        return builder.toString();
    }

    /**
     * Builds headers in three layers: the guest device id and UIID, then any bridge headers, then
     * the caller's headers. Each later putAll overwrites entries with the same name. A new map is
     * built for each load, so the ids are read again every time.
     */
    private Map<String, String> getProcessingHeaders() {
        HashMap<String, String> formattedHeaders = new HashMap<>();
        formattedHeaders.put("x-gpc-udid", ModulesManager.dataCenterModule().getGuestDeviceId());
        formattedHeaders.put("x-gpc-uiid", GPCIdsManager.sharedInstance().getUIID());
        if (javaScriptHandler.getJSBridgeInHeaders() != null) {
            formattedHeaders.putAll(javaScriptHandler.getJSBridgeInHeaders());
        }
        if (httpHeaders != null) {
            formattedHeaders.putAll(httpHeaders);
        }
        return formattedHeaders;
    }

    /**
     * The order matters: the Handler is created first, and initView must find the child views
     * before initWebView configures the WebView and builds the bridge around it.
     */
    public CommonWebViewLayout(Context context, WebViewProvider provider) {
        super(context);
        this.context = context;
        this.provider = provider;

        taskHandler = new Handler(Looper.myLooper());
        initView(context);
        initWebView(context);
    }

    /**
     * Inflates the layout into this view, finds the children, sends their clicks to onClick and
     * sets the starting state. The reload ripple is mutated, so a later tint does not change other
     * users of the same drawable.
     */
    private void initView(Context context) {
        inflate(context, R.layout.gpc_a_common_webview, this);

        layoutTitle = findViewById(R.id.webview_rl_title);
        layoutWebView = findViewById(R.id.webview_content);
        layoutError = findViewById(R.id.webview_rl_error);

        webView = findViewById(R.id.webview_web);

        btnBack = findViewById(R.id.webview_btn_back);
        btnClose = findViewById(R.id.webview_btn_close);
        btnHome = findViewById(R.id.webview_btn_home);
        tvTitle = findViewById(R.id.webview_title);
        progressBar = findViewById(R.id.webview_content_load_progress);

        // Error page
        tvReloadFailed = findViewById(R.id.webview_text_reload);
        btnReload = findViewById(R.id.webview_btn_reload);

        btnBack.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnReload.setOnClickListener(this);
        btnHome.setOnClickListener(this);

        // The back button starts INVISIBLE. setBackButtonHidden later shows it, or removes it with
        // GONE, once progress passes 70 and the page history allows going back.
        btnBack.setVisibility(INVISIBLE);
        btnHome.setVisibility(GONE);
        btnBack.setBackground(ContextCompat.getDrawable(context, R.drawable.gpc_a_bg_ripple_gray_radius_100));
        btnClose.setBackground(ContextCompat.getDrawable(context, R.drawable.gpc_a_bg_ripple_gray_radius_100));
        RippleDrawable btnReloadBackground = (RippleDrawable) ContextCompat.getDrawable(context, R.drawable.gpc_a_bg_ripple_gray).mutate();
        btnReload.setBackground(btnReloadBackground);

        btnReload.setText(GPCI18NHelper.getString("gpc_a_webview_reload"));
        tvReloadFailed.setText(GPCI18NHelper.getString("gpc_a_webview_load_failed"));

        // Mirrors the back arrow for the Arabic locale.
        initRTLUI();
    }

    /**
     * Builds the bridge callback object and wraps it with the WebView in a JavaScriptHandler. It
     * then applies the settings, registers the handler under its namespace, sets the user agent
     * and installs the chrome and view clients.
     */
    private void initWebView(Context context) {

        //setup JS Bridge
        GPCJavaScriptUIBehaviour gpcJavaScriptUIBehaviour = new GPCJavaScriptUIBehaviour() {
            @Override
            public void closeView() {
                // Methods on a JavaScript interface run off the UI thread, so most view changes
                // are posted to this view's queue. goBack, setRippleColor and setHomePageHidden
                // are called directly; setHomePageHidden posts its own change.
                CommonWebViewLayout.this.post(() -> onClose());
            }

            @Override
            public void goBack() {
                CommonWebViewLayout.this.goBack();
            }

            @Override
            public void setNavBarBackButton(boolean isHidden) {
                CommonWebViewLayout.this.post(() -> setBackButtonHidden(isHidden));
            }

            @Override
            public void setNavBarButtonStyle(String style) {
                CommonWebViewLayout.this.post(() -> setWebViewNavBarButtonStyle(style));
            }

            @Override
            public void setNavBarCloseButton(boolean isHidden) {
                CommonWebViewLayout.this.post(() -> setCloseButtonHidden(isHidden));
            }

            @Override
            public void setNavBarBackground(String color) {
                CommonWebViewLayout.this.post(() -> setHeaderViewBackgroundColor(color));
            }

            @Override
            public void setTitle(String title) {
                CommonWebViewLayout.this.post(() -> setWebViewTitle(title));
            }

            @Override
            public void showWebErrorPage() {
                CommonWebViewLayout.this.post(() -> showErrorView());
            }

            @Override
            public void setTitleColor(String color) {
                CommonWebViewLayout.this.post(() -> setWebViewTitleColor(color));
            }

            @Override
            public void setCloseButtonDefaultBehaviour(boolean isDefault) {
                // Only stores the flag; onClick reads it on the next close-button tap.
                closeButtonDefaultBehavior = isDefault;
            }

            @Override
            public void clearHistory() {
                if (webView != null) {
                    // Posted to the WebView, so its history is cleared on the WebView's own
                    // thread.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.clearHistory();
                        }
                    });
                }
            }

            @Override
            public void setRippleColor(String color) {
                CommonWebViewLayout.this.setRippleColor(color);
            }

            @Override
            public void setHomePageHidden(boolean isHidden) {
                CommonWebViewLayout.this.setHomePageHidden(isHidden);
            }
        };
        // The handler keeps the WebView and these callbacks. Its namespace and user-agent suffix
        // are read just below, and its query pair and headers are read on each load.
        javaScriptHandler = new JavaScriptHandler(context, webView, gpcJavaScriptUIBehaviour);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        // Mixed content is blocked and saving passwords and form data is off. JavaScript has to be
        // on for the interface added next to be reachable.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(javaScriptHandler, javaScriptHandler.getJSNameSpace());
        // The user agent is the provider's string, plus a space and the bridge suffix when one is
        // set: provider 'UA' with suffix 'X' gives 'UA X'.
        if (TextUtils.isEmpty(javaScriptHandler.getJSBridgeInUserAgent())) {
            settings.setUserAgentString(provider.getUserAgent());
        } else {
            settings.setUserAgentString(provider.getUserAgent() + " " + javaScriptHandler.getJSBridgeInUserAgent());
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtils.d(TAG, "onConsoleMessage" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 hides the bar; any lower value shows the bar at that value.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                // Once progress passes 70, the back button is shown only if history allows going
                // back and no error panel is up. The check repeats on every later update.
                if (newProgress > 70) {
                    LogUtils.d(TAG, "onProgressChanged view.canGoBack():" + view.canGoBack() + " ;isWebError:" + isWebError);
                    setBackButtonHidden(!view.canGoBack() || isWebError);
                }

                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finished page, before the timeout is cancelled and the listener is
                // told.
                javaScriptHandler.checkGPCBridgeMeta();
                // In debug mode a toast flags a page that finished on a plain http: URL.
                // shouldOverrideUrlLoading makes the same check.
                if (GPCSDKFundamental.isDebugMode()) {
                    if (!TextUtils.isEmpty(url)) {
                        if (url.startsWith("http:")) {
                            Toast.makeText(context, "HTTP地址异常:" + url, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // A finished page cancels the timeout, so the error panel is not forced after a
                // load that succeeded.
                cancelStopLoadTask();
                LogUtils.i(TAG, "onPageFinished:" + url);
                LogUtils.i(TAG, "onPageFinished Title:" + view.getTitle());
                if (webViewState != null) {
                    webViewState.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Only main-frame failures cancel the timeout and switch to the error panel;
                // failed subresources are just logged and forwarded. Loading about:blank clears
                // the failed page out of the WebView behind the panel.
                if (request.isForMainFrame()) {
                    cancelStopLoadTask();
                }
                if (request.isForMainFrame()) {
                    view.loadUrl("about:blank");
                    showErrorView();
                }
                // getErrorCode and getDescription on WebResourceError need API 23, so older
                // devices log the object's string form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LogUtils.e(TAG, "onReceivedError:" + error.getErrorCode() + " " + error.getDescription());
                } else {
                    LogUtils.e(TAG, "onReceivedError:" + error.toString());
                }
                if (webViewState != null) {
                    webViewState.onReceivedError(view, request, error);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // A main-frame HTTP error cancels the timeout but leaves the WebView showing the
                // server's response; the error panel is not shown here.
                if (request.isForMainFrame()) {
                    cancelStopLoadTask();
                }
                // Uses the same version split as onReceivedError for the log text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LogUtils.e(TAG, "onReceivedHttpError:" + errorResponse.getStatusCode() + " " + errorResponse.getReasonPhrase());
                } else {
                    LogUtils.e(TAG, "onReceivedHttpError:" + errorResponse.toString());
                }
                if (webViewState != null) {
                    webViewState.onReceivedHttpError(view, request, errorResponse);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i(TAG, url);

                if (GPCSDKFundamental.isDebugMode()) {
                    if (!TextUtils.isEmpty(url)) {
                        if (url.startsWith("http:")) {
                            Toast.makeText(context, "HTTP地址异常:" + url, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // The listener is told, but that does not change the return value. Each navigation
                // queues one more timeout, and the super call keeps default loading.
                if (webViewState != null) {
                    webViewState.shouldOverrideUrlLoading(view, url);
                }
                stopLoadIfNeedByTimeout();
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * Replaces the content area with the error panel and sets isWebError. Called on main-frame
     * errors, by the timeout and through the bridge.
     */
    private void showErrorView() {
        isWebError = true;
        layoutWebView.setVisibility(GONE);
        layoutError.setVisibility(VISIBLE);
    }

    /**
     * Reverses showErrorView. Every loadUrl calls it, so a reload hides an earlier error panel.
     */
    private void showWebView() {
        isWebError = false;
        layoutWebView.setVisibility(VISIBLE);
        layoutError.setVisibility(GONE);
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Does nothing when there is no history entry to go back to.
     */
    public void goBack() {
        if (webView.canGoBack()) {
            LogUtils.w(TAG, "canGoBack");
            webView.goBack();
        }
    }

    public void loadUrl(String url) {
        LogUtils.w(TAG, "loadUrl:" + url);
        loadUrl(url, null);
    }

    /**
     * Stores the URL and headers for reload, then loads the processed URL with the merged headers
     * and queues the timeout. Null headers send only the default and bridge headers.
     */
    public void loadUrl(String url, Map<String, String> httpHeaders) {
        LogUtils.w(TAG, "loadUrl:" + url);
        this.url = url;
        this.httpHeaders = httpHeaders;
        showWebView();
        webView.loadUrl(getProcessingURL(url), getProcessingHeaders());
        stopLoadIfNeedByTimeout();
    }

    @Override
    public void onClick(View v) {
        // Close either hands one tap to the page script or closes the view. Home hides itself and
        // reloads the stored URL, and reload just reloads it.
        if (v.getId() == R.id.webview_btn_back) {
            goBack();
        } else if (v.getId() == R.id.webview_btn_close) {
            if (closeButtonDefaultBehavior) {
                javaScriptHandler.sendCloseButtonDefaultBehaviourResponser();
                closeButtonDefaultBehavior = false;
            } else {
                onClose();
            }
        } else if (v.getId() == R.id.webview_btn_reload) {
            reload();
        } else if (v.getId() == R.id.webview_btn_home) {
            setHomePageHidden(true);
            reload();
        }
    }

    /**
     * Tells the bridge first, then the optional listener. The layout does not remove or destroy
     * itself here.
     */
    public void onClose() {
        javaScriptHandler.onClose();
        if (webViewState != null) {
            webViewState.closeButtonClickListener();
        }
    }

    /**
     * Goes through loadUrl, so the query pair, headers and timeout are applied again. Both
     * branches end in loadUrl(url, httpHeaders), because the one-argument form passes null.
     */
    public void reload() {
        if (httpHeaders == null) {
            loadUrl(url);
        } else {
            loadUrl(url, httpHeaders);
        }
    }

    /**
     * The timeout task runs 30000 ms after each load or navigation. It stops the WebView and shows
     * the error panel unless cancelStopLoadTask removed it first.
     */
    @Override
    public void run() {
        try {
            webView.stopLoading();
            showErrorView();
        } catch (Exception ex) {
            LogUtils.e(TAG, "stopLoading", ex);
        }
    }

    public void setBackBtnIcon(int resId) {
        btnBack.setImageResource(resId);
    }

    /**
     * Hides with GONE, so the button gives up its space; setCloseButtonHidden hides with INVISIBLE
     * and keeps the space.
     */
    public void setBackButtonHidden(boolean isHidden) {
        LogUtils.d(TAG, "setBackButtonHidden isHidden:" + isHidden);
        if (isHidden) {
            btnBack.setVisibility(GONE);
        } else {
            btnBack.setVisibility(VISIBLE);
        }
    }

    public void setCloseBtnIcon(int resId) {
        btnClose.setImageResource(resId);
    }

    public void setCloseButtonHidden(boolean isHidden) {
        LogUtils.d(TAG, "setCloseButtonHidden isHidden:" + isHidden);
        if (isHidden) {
            btnClose.setVisibility(INVISIBLE);
        } else {
            btnClose.setVisibility(VISIBLE);
        }
    }

    /**
     * Color.parseColor throws on a string it cannot parse. The exception is logged and the current
     * background stays.
     */
    public void setHeaderViewBackgroundColor(String color) {
        LogUtils.i(TAG, "setHeaderViewBackgroundColor: " + color);
        try {
            layoutTitle.setBackgroundColor(Color.parseColor(color));
        } catch (Exception ex) {
            LogUtils.e(TAG, "setHeaderViewBackgroundColor", ex);
        }
    }

    /**
     * Returns early on a null button. Otherwise it posts the change to the button's queue, so the
     * bridge thread can call it.
     */
    public void setHomePageHidden(boolean isHidden) {
        if (btnHome == null) {
            LogUtils.e(TAG, "setHomePageHidden btnHome is null");
            return;
        }
        btnHome.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isHidden) {
                        btnHome.setVisibility(GONE);
                    } else {
                        btnHome.setVisibility(VISIBLE);
                    }
                } catch (Exception ex) {
                    LogUtils.e(TAG, "setHomePageHidden", ex);
                }
            }
        });
    }

    public void setWebViewNavBarButtonStyle(String style) {
        if (NAVBAR_BUTTON_STYLE_BLACK.equals(style)) {
            btnBack.setImageResource(R.drawable.gpc_a_icon_webview_back_dark);
            btnClose.setImageResource(R.drawable.gpc_a_icon_webview_close_dark);
        } else {
            btnBack.setImageResource(R.drawable.gpc_a_icon_webview_back_normal);
            btnClose.setImageResource(R.drawable.gpc_a_icon_webview_close_normal);
        }
    }

    /**
     * May be null; every forwarding point checks for null first.
     */
    public void setWebViewState(WebViewState webViewState) {
        this.webViewState = webViewState;
    }

    public void setWebViewTitle(String title) {
        if (tvTitle != null)
            tvTitle.setText(title);
    }

    /**
     * An unparsable color is logged and ignored, as in setHeaderViewBackgroundColor.
     */
    public void setWebViewTitleColor(String color) {
        try {
            tvTitle.setTextColor(Color.parseColor(color));
        } catch (Exception ex) {
            LogUtils.e(TAG, "setWebViewTitleColor", ex);
        }
    }

    /**
     * Each call adds another pending timeout and leaves earlier ones queued. cancelStopLoadTask
     * removes them all at once.
     */
    public void stopLoadIfNeedByTimeout() {
        try {
            taskHandler.postDelayed(this, 30000);
        } catch (Exception ex) {
            LogUtils.e(TAG, "stopLoadByTimeout", ex);
        }
    }

    /**
     * Supplies the base user-agent string, read once in initWebView.
     */
    public interface WebViewProvider {
        String getUserAgent();
    }

    /**
     * Optional listener set through setWebViewState. It gets close-button events and the page
     * events from the WebView client.
     */
    public interface WebViewState {
        void closeButtonClickListener();

        void shouldOverrideUrlLoading(WebView view, String url);

        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

        void onPageFinished(WebView view, String url);

        void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);
    }

    private void initRTLUI() {
        // Compares only the current item's locale with the Arabic item's locale. A scale of -1
        // mirrors the icon horizontally and 1 restores it.
        if(GPCI18NHelper.getCurrentI18NItem().getLocale().equals(GPCI18NItem.ARB.getLocale())) {
            btnBack.setScaleX(-1f);
        } else {
            btnBack.setScaleX(1f);
        }
    }

    /**
     * Builds fresh mutated ripples for the back, close and reload buttons and tints each with the
     * parsed color, so the shared resources stay untouched. parseColor is not wrapped here, so an
     * unparsable string throws before any button changes.
     */
    public void setRippleColor(String color) {
        RippleDrawable btnBackBackground = (RippleDrawable) ContextCompat.getDrawable(context, R.drawable.gpc_a_bg_ripple_gray_radius_100).mutate();
        btnBackBackground.setColor(ColorStateList.valueOf(Color.parseColor(color)));
        btnBack.setBackground(btnBackBackground);

        RippleDrawable btnCloseBackground = (RippleDrawable) ContextCompat.getDrawable(context, R.drawable.gpc_a_bg_ripple_gray_radius_100).mutate();
        btnCloseBackground.setColor(ColorStateList.valueOf(Color.parseColor(color)));
        btnClose.setBackground(btnCloseBackground);

        RippleDrawable btnReloadBackground = (RippleDrawable) ContextCompat.getDrawable(context, R.drawable.gpc_a_bg_ripple_gray).mutate();
        btnReloadBackground.setColor(ColorStateList.valueOf(Color.parseColor(color)));
        btnReload.setBackground(btnReloadBackground);
    }
}

/*
 * Full-screen activity that shows one web page in a WebView, opened through showActivity with the
 * page address in the "URL" extra. onCreate hides the system bars and configures the WebView. It
 * attaches clients that drive the progress bar and log console output and load errors, then loads
 * the address. Back presses go first to handleOnBackPressed, which subclasses may override; when
 * it returns false, the activity closes. On API 33 and later, the same check runs through a
 * registered back callback, which onDestroy removes.
 */
package com.jalletia.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.RequiresApi;

import com.garbelix.sdk.utils.common.WebViewClientRecordException;
import com.garbelix.util.LogUtils;
import com.projectmg.android.R;

public class WebViewActivity extends Activity {

    private static final String TAG = "WebViewActivity";

    private ProgressBar progressBar;

    private ImageView ivBack;

    private WebView content;

    /**
     * Assigned only on API 33 and later, so on older versions it stays null, which onDestroy
     * checks.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private OnBackInvokedCallback onBackInvokedCallback;

    /**
     * Empty hook, run after super.onCreate and on each header tap; subclasses can override it to
     * hide the status bar again.
     */
    protected void hideStatusBar() {
    }


    /**
     * Both overloads store the address under the "URL" key that onCreate reads back.
     */
    public static void showActivity(Activity a, String url) {
        Intent in = new Intent(a, WebViewActivity.class);
        in.putExtra("URL", url);
        a.startActivity(in);
    }

    public static void showActivity(Context a, String url) {
        Intent in = new Intent(a, WebViewActivity.class);
        in.putExtra("URL", url);
        a.startActivity(in);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later, this callback takes the place of onBackPressed: it asks
            // handleOnBackPressed first and finishes only when the hook returns false.
            onBackInvokedCallback = () -> {
                if (!handleOnBackPressed()) {
                    finish();
                }
            };
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, onBackInvokedCallback);
        }
        View decorView = getWindow().getDecorView();
        // On API 30 and later, the insets controller hides the status and navigation bars; older
        // versions set the equivalent visibility flags on the decor view instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = getWindow().getDecorView().getWindowInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.systemBars());
            }
        } else {
            int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(flag);
        }
        super.onCreate(savedInstanceState);
        hideStatusBar();
        setContentView(R.layout.activity_web_view);
        content = findViewById(R.id.web_content);
        progressBar = findViewById(R.id.web_content_load_progress);
        WebSettings settings = content.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // JavaScript and DOM storage are on for the page. Insecure content inside a secure page is
        // blocked, and passwords and form data are not saved.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the page has finished loading and the bar is hidden. Any lower value
                // shows the bar with that percentage, so a new navigation makes it appear again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Console messages from the page go to logcat as source, line number and text.
                Log.d(TAG, consoleMessage.sourceId() + " " + consoleMessage.lineNumber() + " " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });

        content.setWebViewClient(new WebViewClientRecordException() {
            @RequiresApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Both error callbacks are limited to API 23 by their annotations. On those
                // versions the branch logs the readable code and description fields, and otherwise
                // falls back to toString.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.e(TAG, "onReceivedError:" + error.getErrorCode() + " " + error.getDescription());
                } else {
                    Log.e(TAG, "onReceivedError:" + error.toString());
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.e(TAG, "onReceivedHttpError:" + errorResponse.getStatusCode() + " " + errorResponse.getReasonPhrase());
                } else {
                    Log.e(TAG, "onReceivedHttpError:" + errorResponse.toString());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d(TAG, "onPageFinished:" + url);
                LogUtils.d(TAG, "onPageFinished Title:" + view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d(TAG, url);
                // A plain http: link only raises a toast; whether it loads is still decided by the
                // superclass.
                if (url.startsWith("http:")) {
                    Toast.makeText(WebViewActivity.this,
                            "HTTP error:" + url,
                            Toast.LENGTH_SHORT).show();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        Intent in = getIntent();
        String url = in.getStringExtra("URL");
        // Without the extra, nothing is loaded and the WebView stays blank.
        if (url != null) {
            content.loadUrl(url);
        }
        // The header and the back icon are optional in the layout and each is null-checked. A
        // header tap reruns hideStatusBar, and the icon closes the activity.
        RelativeLayout view_head = findViewById(R.id.view_head);
        if (view_head != null) {
            view_head.setOnClickListener((v) -> {
                hideStatusBar();
            });
            ivBack = view_head.findViewById(R.id.iv_back);
            if (ivBack != null) {
                ivBack.setOnClickListener((v) -> {
                    finish();
                });
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Before API 33 the system calls this method; it closes the activity unless
        // handleOnBackPressed consumed the press.
        if (!handleOnBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Return true to consume a back press. The default of false always lets the activity close.
     */
    protected boolean handleOnBackPressed() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (onBackInvokedCallback != null) {
                getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(onBackInvokedCallback);
            }
        }
    }


}

// Stand-in for the GPC SDK's WebViewClient that records load errors: logs each page and HTTP error
// it is told about, then keeps WebViewClient's own handling.
package com.garbelix.sdk.utils.common;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garbelix.util.LogUtils;

public class WebViewClientRecordException extends WebViewClient {
    private static final String TAG = "WebViewClientRecordException";

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        LogUtils.e(TAG, "record error " + error.getErrorCode() + " " + error.getDescription() + " at " + request.getUrl());
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        LogUtils.e(TAG, "record HTTP error " + errorResponse.getStatusCode() + " at " + request.getUrl());
        super.onReceivedHttpError(view, request, errorResponse);
    }
}

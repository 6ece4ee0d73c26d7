// Stand-in for the permissions controller's result callback: how a permission request ended.
package com.garbelix.sdk.permision.listener;

public interface OnRequestPermissionResultListener {
    void onPermissionGranted();

    void onPermissionDenied();

    /** Declined at the prompt shown once the permission was denied for good. */
    void onPermissionDeniedAndNoAsked();

    /** The app's settings page was opened. */
    void onGotoPermissionSettingPage();
}

// Stand-in for the permissions controller's custom UI: the game shows its own prompts and reports clicks.
package com.garbelix.sdk.permision.listener;

public interface OnShowPermissionCustomNotificationUI {
    /** Ask the user before Android's own permission request. */
    void showRequestNotificationUI(OnPermissionCustomUIOperationListener listener);

    /** The permission was denied for good: offer the app's settings page. */
    void showNoAskedNotificationUI(OnPermissionCustomUIOperationListener listener);
}

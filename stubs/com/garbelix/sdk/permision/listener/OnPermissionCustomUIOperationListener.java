// Stand-in for the permissions controller's custom-UI callback: the game's prompt tells which button was clicked.
package com.garbelix.sdk.permision.listener;

public interface OnPermissionCustomUIOperationListener {
    void onPositiveClick();

    void onNegativeClick();
}

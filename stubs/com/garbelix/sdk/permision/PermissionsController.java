// Stand-in for the GPC permissions controller: the notification permission from Android's own state
// (check, request, rationale), with the game's custom prompts shown through the callbacks it is given.
package com.garbelix.sdk.permision;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.garbelix.sdk.GPCStandIn;
import com.garbelix.sdk.permision.listener.OnPermissionCustomUIOperationListener;
import com.garbelix.sdk.permision.listener.OnRequestPermissionResultListener;
import com.garbelix.sdk.permision.listener.OnShowPermissionCustomNotificationUI;

import org.json.JSONObject;

public class PermissionsController {
    private static final String TAG = "PermissionsController";
    /** The request code of the controller's Android permission requests. */
    public static final int REQUEST_POST_NOTIFICATIONS = 0x4750;
    private static final String PREFS = "gpc_permissions";
    /** The listener of the request now waiting for Android's answer. */
    private OnRequestPermissionResultListener pending;

    /** Below Android 13 notifications need no runtime permission. */
    public boolean hasPostNotificationsPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Held: granted at once. Asked before, denied, and no rationale to show (denied for good): the
     * no-ask prompt, whose positive click opens the app's settings page. Otherwise the request prompt,
     * whose positive click asks Android; the answer comes through onRequestPermissionResult.
     */
    public void requestPostNotificationsPermission(Activity activity, OnRequestPermissionResultListener resultListener,
                                                   OnShowPermissionCustomNotificationUI ui) {
        if (hasPostNotificationsPermission(activity)) {
            resultListener.onPermissionGranted();
            return;
        }
        String permission = Manifest.permission.POST_NOTIFICATIONS;
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(permission, false) && !activity.shouldShowRequestPermissionRationale(permission)) {
            ui.showNoAskedNotificationUI(new OnPermissionCustomUIOperationListener() {
                @Override
                public void onPositiveClick() {
                    Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    try {
                        activity.startActivity(settings);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "no settings page: " + e);
                    }
                    resultListener.onGotoPermissionSettingPage();
                }

                @Override
                public void onNegativeClick() {
                    resultListener.onPermissionDeniedAndNoAsked();
                }
            });
            return;
        }
        ui.showRequestNotificationUI(new OnPermissionCustomUIOperationListener() {
            @Override
            public void onPositiveClick() {
                prefs.edit().putBoolean(permission, true).apply();
                pending = resultListener;
                activity.requestPermissions(new String[]{permission}, REQUEST_POST_NOTIFICATIONS);
            }

            @Override
            public void onNegativeClick() {
                resultListener.onPermissionDenied();
            }
        });
    }

    /** Android's answer to the controller's request; other request codes are not the controller's. */
    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_POST_NOTIFICATIONS || pending == null) {
            return;
        }
        OnRequestPermissionResultListener listener = pending;
        pending = null;
        boolean granted = false;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.POST_NOTIFICATIONS.equals(permissions[i])) {
                granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        Log.i(TAG, "POST_NOTIFICATIONS " + (granted ? "granted" : "denied"));
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    public PostNotificationsPermissionText getPostNotificationsPermissionText() {
        JSONObject texts = GPCStandIn.data().optJSONObject("notificationPermission");
        if (texts == null) {
            texts = new JSONObject();
        }
        return new PostNotificationsPermissionText(texts.optString("title"), texts.optString("message"),
                texts.optString("cancel"), texts.optString("grant"));
    }
}

/*
 * Checks one runtime permission and reports the outcome through OnCallback. If the permission is
 * already held, onGranted runs at once. Otherwise, on API 23 and later, a system request is made,
 * and its answer arrives through onRequestPermissionsResult, which the host activity must forward.
 * The callback is kept between those two calls, so one helper follows one pending request at a
 * time.
 */
package com.jalletia.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionsHelper {

    public interface OnCallback {

        void onGranted();

        void onDeny();

        void onBuildVersionUnderM();

    }

    private static int REQUEST_CODE = 99111001;

    /**
     * Incremented before each request, so the first request uses REQUEST_CODE + 1, and only the
     * result of the most recent request is matched.
     */
    private int recordRequestCode = REQUEST_CODE;

    private OnCallback callback;

    public boolean checkSelfPermission(Activity activity, String permission, OnCallback callback) {
        this.callback = callback;
        boolean isGranted = true;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
            isGranted = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(new String[]{permission}, ++recordRequestCode);
            } else {
                callback.onBuildVersionUnderM();
            }
        } else {
            callback.onGranted();
        }
        return isGranted;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results carrying any other code, including those from earlier requests made by this
        // helper, are ignored.
        if (recordRequestCode != requestCode) return;
        // An interrupted request delivers empty results
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else {
            callback.onDeny();
        }
    }

}

/*
 * Connects the Android activity lifecycle to the SDKImple facade, which is reached through
 * shared() each time rather than held in a field. onCreate hands the facade this activity, and
 * because that happens in onCreate it comes before every forwarded callback in the normal
 * lifecycle order. Every other callback except onBackPressed runs the framework's own handling
 * first. It then passes the same arguments on, so the facade sees the activity in the state the
 * platform has just set.
 */
package com.projectmg.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jalletia.sdk.SDKImple;

/**
 * The game's activity: starts the SDK facade and forwards every lifecycle call that it offers.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init receives the activity itself, and only after super.onCreate has finished setting it
        // up.
        SDKImple.shared().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKImple.shared().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKImple.shared().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKImple.shared().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKImple.shared().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKImple.shared().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKImple.shared().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKImple.shared().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKImple.shared().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKImple.shared().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKImple.shared().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SDKImple.shared().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SDKImple.shared().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        SDKImple.shared().onLowMemory();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish the activity by default; what
        // back does is left entirely to the facade.
        SDKImple.shared().onBackPressed();
    }
}

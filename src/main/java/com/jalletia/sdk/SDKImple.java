/*
 * Bridges a Cocos script layer to a native account, messaging and payment SDK through one
 * process-wide object. init registers named script events on JsbBridgeWrapper once, keeps the host
 * activity through a weak reference, installs an LSDKGPC as sdkInstance and hands it the activity
 * in onCreate. Each registered script event, and each activity lifecycle callback forwarded here,
 * goes to the matching method on sdkInstance, and those forwarders do nothing while sdkInstance is
 * still null, so calls made before init are dropped. dispatchEvent sends named events with a
 * string payload the other way, to script, and a few events (openUrl, exit, back press) are
 * handled here without the SDK.
 */
package com.jalletia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.cocos.lib.JsbBridgeWrapper;
import com.jalletia.sdk.ADVendor.ADTracker;
import com.jalletia.sdk.view.WebViewActivity;

import java.lang.ref.WeakReference;

public class SDKImple {
    private static final String TAG = "SDKImple";
    /**
     * Held weakly so this singleton does not keep a finished activity alive; it is replaced on
     * every init call, and get() returns null once the activity has been collected.
     */
    private WeakReference<Activity> mActivity = null;
    /**
     * Null until init runs loadSDKInterface; every forwarding method checks it, so script events
     * or lifecycle calls that arrive earlier are silently ignored.
     */
    private LSDKInterface sdkInstance;

    /**
     * Guards registerMethod so listeners are added to the bridge only once, even though init calls
     * it each time; later init calls still replace the activity and the SDK instance.
     */
    private boolean bInit = false;

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds the single SDKImple, on
     * the first call to shared(), without any explicit locking.
     */
    private static class SDKImpleInstance {
        private static final SDKImple mInstance = new SDKImple();
    }


    public static SDKImple shared() {
        return SDKImpleInstance.mInstance;
    }


    public Activity getActivity() {
        return mActivity.get();
    }

    /**
     * Reads through the weak reference, so it needs an activity that was passed to init and is
     * still reachable.
     */
    public Application getApplication() {
        return mActivity.get().getApplication();
    }


    public void registerMethod() {
        //这里不会执行多次
        Log.d(TAG, "registerMethod");

        if (bInit) {
            return;
        }

        // Each listener is keyed by the event name script sends. Targets that take a String are
        // method references that pass the script argument straight through; the others are lambdas
        // that discard it. Because they capture this singleton rather than the SDK object, they
        // reach whichever sdkInstance the latest init installed.
        JsbBridgeWrapper jsbBridge = JsbBridgeWrapper.getInstance();
        jsbBridge.addScriptEventListener("getAppVersion", args -> {
            getAppVersion();
        });
        jsbBridge.addScriptEventListener("setupGPCSDK", this::setupGPCSDK);
        jsbBridge.addScriptEventListener("setCharacterInfo", this::setCharacterInfo);
        jsbBridge.addScriptEventListener("loadAppConf", args -> {
            loadAppConf();
        });
        jsbBridge.addScriptEventListener("quickLogin", args -> {
            quickLogin();
        });
        jsbBridge.addScriptEventListener("switchLoginInLoginView", this::switchLoginInLoginView);
        jsbBridge.addScriptEventListener("switchLoginInGame", this::switchLoginInGame);
        jsbBridge.addScriptEventListener("switchLoginWithOutBoundGPCConfirm", args -> {
            switchLoginWithOutBoundGPCConfirm();
        });
        jsbBridge.addScriptEventListener("switchLoginWithBoundGPCConfirm", args -> {
            switchLoginWithBoundGPCConfirm();
        });

        jsbBridge.addScriptEventListener("getSSOToken", this::getSSOToken);
        jsbBridge.addScriptEventListener("openUrl", this::openUrl);
        jsbBridge.addScriptEventListener("agreeAgreement", this::agreeAgreement);
        jsbBridge.addScriptEventListener("showChildHood", args -> showChildHood());
        jsbBridge.addScriptEventListener("updateUserContent", this::updateUserContent);
        jsbBridge.addScriptEventListener("loadUserProfile", args -> {
            loadUserProfile();
        });
        jsbBridge.addScriptEventListener("getUserProfile", args -> {
            getUserProfile();
        });

        jsbBridge.addScriptEventListener("bindAccount", this::bindAccount);
        jsbBridge.addScriptEventListener("serverSessionExpired", args -> {
            serverSessionExpired();
        });

        //获取已签署协议
        jsbBridge.addScriptEventListener("getRestoreAssignedAgreements", args -> {
            getRestoreAssignedAgreements();
        });

        jsbBridge.addScriptEventListener("presentAppRating", args -> {
            presentAppRating();
        });
        jsbBridge.addScriptEventListener("confirmRating", args -> {
            confirmRating();
        });
        jsbBridge.addScriptEventListener("confirmFeedback", args -> {
            confirmFeedback();
        });
        jsbBridge.addScriptEventListener("openTSH", args -> {
            openTSH();
        });
        jsbBridge.addScriptEventListener("didReceiveLinkOneMessage", this::didReceiveLinkOneMessage);
        jsbBridge.addScriptEventListener("registerRepayment", args -> {
            registerRepayment();
        });
        jsbBridge.addScriptEventListener("contactCustomerService", args -> {
            contactCustomerService();
        });
        jsbBridge.addScriptEventListener("setSupportTSHSingleTask", args -> {
            setSupportTSHSingleTask();
        });
        jsbBridge.addScriptEventListener("signoutAccount", args -> {
            signoutAccount();
        });

        jsbBridge.addScriptEventListener("checkPostNotificationsPermission", args -> {
            checkPostNotificationsPermission();
        });
        jsbBridge.addScriptEventListener("onPostPermissionNegativeClick", args -> {
            onPostPermissionNegativeClick();
        });
        jsbBridge.addScriptEventListener("onPostPermissionPositiveClick", args -> {
            onPostPermissionPositiveClick();
        });


        jsbBridge.addScriptEventListener("triggerMessage", args -> {
            triggerMessage();
        });
        jsbBridge.addScriptEventListener("refreshMessage", args -> {
            refreshMessage();
        });
        jsbBridge.addScriptEventListener("translate", this::translate);
        jsbBridge.addScriptEventListener("payInit", args -> {
            payInit();
        });
        jsbBridge.addScriptEventListener("pay", this::pay);
        jsbBridge.addScriptEventListener("exit", args -> {
            exit();
        });

        //注入广告事件
        ADTracker.shared().registerMethod();

        // Set only after every listener, including the ad tracker's, has been added.
        bInit = true;

    }

    //分发事件
    public void dispatchEvent(String functionName, String param) {
        // Script-bound counterpart of the listeners above; onBackPressed, for example, sends
        // onNativeBackPressed with an empty payload.
        JsbBridgeWrapper jsbBridge = JsbBridgeWrapper.getInstance();
        jsbBridge.dispatchEventToScript(functionName, param);
    }


    /**
     * Registration comes first because it needs no activity. The SDK object is created before
     * onCreate so it exists to receive the activity; a second init builds a fresh LSDKGPC and
     * calls onCreate on it, and the earlier instance gets no further callbacks from here.
     */
    public void init(Activity activity) {
        registerMethod();
        mActivity = new WeakReference<>(activity);
        //载入SDK
        loadSDKInterface();
        if (sdkInstance != null) {
            sdkInstance.onCreate(activity);
        }
    }


    /**
     * This and the lifecycle methods that follow pass their arguments unchanged to sdkInstance and
     * have effect only once init has run.
     */
    public void onResume() {

        if (sdkInstance != null) {
            sdkInstance.onResume();
        }
    }

    public void onPause() {

        if (sdkInstance != null) {
            sdkInstance.onPause();
        }
    }

    public void onDestroy() {

        if (sdkInstance != null) {
            sdkInstance.onDestroy();
        }
    }


    /**
     * Request and result codes are not inspected here; the SDK receives every activity result the
     * host forwards.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sdkInstance != null) {
            sdkInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {

        if (sdkInstance != null) {
            sdkInstance.onNewIntent(intent);
        }
    }

    public void onRestart() {

        if (sdkInstance != null) {
            sdkInstance.onRestart();
        }
    }

    public void onStop() {

        if (sdkInstance != null) {
            sdkInstance.onStop();
        }
    }

    //事件分发给脚本
    public void onBackPressed() {
        // The back press is not given to the SDK; script receives the event and decides what
        // happens.
        Log.d(TAG, "native --> onBackPressed");
        dispatchEvent("onNativeBackPressed", "");
    }

    public void onConfigurationChanged(Configuration newConfig) {

        if (sdkInstance != null) {
            sdkInstance.onConfigurationChanged(newConfig);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

        if (sdkInstance != null) {
            sdkInstance.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onSaveInstanceState(Bundle outState) {

        if (sdkInstance != null) {
            sdkInstance.onSaveInstanceState(outState);
        }
    }

    public void onStart() {

        if (sdkInstance != null) {
            sdkInstance.onStart();
        }
    }

    public void onLowMemory() {

        if (sdkInstance != null) {
            sdkInstance.onLowMemory();
        }
    }

    /**
     * Permission results go to the SDK as received, with the arrays passed through untouched.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (sdkInstance != null) {
            sdkInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The registered lambda drops the script argument, so only the SDK call is made.
     */
    public void getAppVersion() {
        if (sdkInstance != null) {
            sdkInstance.getAppVersion();
        }
    }

    /**
     * The script string is passed as is, without parsing or checks.
     */
    public void setupGPCSDK(String param) {

        if (sdkInstance != null) {
            sdkInstance.setupGPCSDK(param);
        }
    }

    public void setCharacterInfo(String param) {

        if (sdkInstance != null) {
            sdkInstance.setCharacterInfo(param);
        }
    }

    public void loadAppConf() {

        if (sdkInstance != null) {
            sdkInstance.loadAppConf();
        }
    }

    /**
     * Always installs LSDKGPC, and nothing shown sets the field back to null, so after the first
     * init the null checks in the forwarders always pass.
     */
    private void loadSDKInterface() {
        //加载GPC SDK

        this.sdkInstance = new LSDKGPC();
    }

    public void quickLogin() {

        if (sdkInstance != null) {
            sdkInstance.quickLogin();
        }
    }

    /**
     * Both login-switch variants forward the script string unchanged; the confirm variants below
     * take no argument.
     */
    public void switchLoginInLoginView(String param) {

        if (sdkInstance != null) {
            sdkInstance.switchLoginInLoginView(param);
        }
    }

    public void switchLoginInGame(String param) {

        if (sdkInstance != null) {
            sdkInstance.switchLoginInGame(param);
        }
    }


    public void switchLoginWithOutBoundGPCConfirm() {

        if (sdkInstance != null) {
            sdkInstance.switchLoginWithOutBoundGPCConfirm();
        }
    }

    public void switchLoginWithBoundGPCConfirm() {

        if (sdkInstance != null) {
            sdkInstance.switchLoginWithBoundGPCConfirm();
        }
    }

    /**
     * The script argument reaches the SDK as is.
     */
    public void getSSOToken(String param) {

        if (sdkInstance != null) {
            sdkInstance.getSSOToken(param);
        }
    }

    /**
     * Handled here rather than by the SDK: the URL string from script and the current activity go
     * to WebViewActivity with no validation.
     */
    public void openUrl(String param) {
        Log.d(TAG, "openUrl url: " + param);
        WebViewActivity.showActivity(mActivity.get(), param);
    }

    public void agreeAgreement(String param) {

        if (sdkInstance != null) {
            sdkInstance.agreeAgreement(param);
        }
    }

    public void showChildHood() {
        if (sdkInstance != null) {
            sdkInstance.showChildHood();
        }
    }

    public void updateUserContent(String param) {

        if (sdkInstance != null) {
            sdkInstance.updateUserContent(param);
        }
    }

    public void loadUserProfile() {

        if (sdkInstance != null) {
            sdkInstance.loadUserProfile();
        }
    }

    public void getUserProfile() {

        if (sdkInstance != null) {
            sdkInstance.getUserProfile();
        }
    }

    /**
     * Forwards the script payload unchanged.
     */
    public void bindAccount(String param) {

        if (sdkInstance != null) {
            sdkInstance.bindAccount(param);
        }
    }

    public void serverSessionExpired() {

        if (sdkInstance != null) {
            sdkInstance.serverSessionExpired();
        }
    }

    public void presentAppRating() {

        if (sdkInstance != null) {
            sdkInstance.presentAppRating();
        }
    }

    public void confirmRating() {

        if (sdkInstance != null) {
            sdkInstance.confirmRating();
        }
    }

    public void confirmFeedback() {

        if (sdkInstance != null) {
            sdkInstance.confirmFeedback();
        }
    }

    public void openTSH() {

        if (sdkInstance != null) {
            sdkInstance.openTSH();
        }
    }

    /**
     * The message string from script is forwarded without inspection.
     */
    public void didReceiveLinkOneMessage(String param) {

        if (sdkInstance != null) {
            sdkInstance.didReceiveLinkOneMessage(param);
        }
    }

    public void registerRepayment() {

        if (sdkInstance != null) {
            sdkInstance.registerRepayment();
        }
    }



    public void contactCustomerService() {

        if (sdkInstance != null) {
            sdkInstance.contactCustomerService();
        }
    }

    public void setSupportTSHSingleTask() {

        if (sdkInstance != null) {
            sdkInstance.setSupportTSHSingleTask();
        }
    }

    public void signoutAccount() {

        if (sdkInstance != null) {
            sdkInstance.signoutAccount();
        }
    }

    /**
     * This and the two click handlers below take no argument from script; the registered lambdas
     * discard it.
     */
    public void checkPostNotificationsPermission() {

        if (sdkInstance != null) {
            sdkInstance.checkPostNotificationsPermission();
        }
    }

    public void onPostPermissionNegativeClick() {
        if (sdkInstance != null) {
            sdkInstance.onPostPermissionNegativeClick();
        }
    }

    public void onPostPermissionPositiveClick() {

        if (sdkInstance != null) {
            sdkInstance.onPostPermissionPositiveClick();
        }
    }

    public void refreshMessage() {

        if (sdkInstance != null) {
            sdkInstance.refreshMessage();
        }
    }

    public void triggerMessage() {

        if (sdkInstance != null) {
            sdkInstance.triggerMessage();
        }
    }

    /**
     * Passes the script string through untouched.
     */
    public void translate(String param) {

        if (sdkInstance != null) {
            sdkInstance.translate(param);
        }
    }

    //支付SDK初始化
    public void payInit() {

        if (sdkInstance != null) {
            sdkInstance.payInit();
        }
    }

    /**
     * Registered under the event name pay; the string from script is handed to the SDK unparsed.
     */
    public void pay(String data) {
        if (sdkInstance != null) {
            sdkInstance.pay(data);
        }
    }

    /**
     * Not routed to the SDK: finishes the stored activity, then ends the whole process with status
     * 0, so no code after this call runs.
     */
    public void exit() {
        getActivity().finish();
        System.exit(0);
    }

    //获取已签署协议
    public void getRestoreAssignedAgreements() {
        // Registered apart from the other account events but forwards the same way, with the
        // script argument dropped.
        if (sdkInstance != null) {
            sdkInstance.getRestoreAssignedAgreements();
        }
    }
}

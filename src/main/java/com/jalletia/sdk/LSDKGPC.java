/*
 * Implements LSDKInterface by forwarding each call to one of six helper objects, which are built
 * with the activity and application taken from SDKImple.shared(). On the lifecycle side, onCreate
 * sets up four helpers, new and current intents go to GPCMessageMarker, and permission and
 * activity results are routed to the helpers that take them. translate and pay parse their JSON
 * argument here into typed values, while the other string arguments are passed through unchanged.
 * Interface methods not overridden here keep their empty defaults.
 */
package com.jalletia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garbelix.sdk.push.GPCMessageMarker;
import com.jalletia.sdk.wrapper.AccountHelper;
import com.jalletia.sdk.wrapper.AppRatingHelper;
import com.jalletia.sdk.wrapper.GooglePlayPayHelper;
import com.jalletia.sdk.wrapper.LoginHelper;
import com.jalletia.sdk.wrapper.OPSNotificationHelper;
import com.jalletia.sdk.wrapper.TranslatorHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LSDKGPC implements LSDKInterface {
    private static final String TAG = "LSDKGPC";

    /**
     * Both context fields are read from SDKImple.shared() once, when an LSDKGPC is constructed, so
     * SDKImple must already hold the activity and application by then; later changes there are not
     * seen by this instance.
     */
    private final Activity mActivity = SDKImple.shared().getActivity();
    private final Application mApplication = SDKImple.shared().getApplication();

    /**
     * Field initializers run top to bottom, which is why mActivity and mApplication are declared
     * above the helpers; moving a helper field above them would hand that helper null.
     */
    private final LoginHelper mLoginHelper = new LoginHelper(mApplication, mActivity);
    private final AppRatingHelper mAppRatingHelper = new AppRatingHelper(mApplication, mActivity);
    private final OPSNotificationHelper mOPSNotificationHelper = new OPSNotificationHelper(mApplication, mActivity);
    private final TranslatorHelper mTranslatorHelper = new TranslatorHelper();
    private final GooglePlayPayHelper mGooglePlayPayHelper = new GooglePlayPayHelper(mActivity);
    private final AccountHelper mAccountHelper = new AccountHelper(mApplication, mActivity);


    @Override
    public void onCreate(Context context) {
        mAppRatingHelper.init();
        mOPSNotificationHelper.init();
        mTranslatorHelper.init();
        mAccountHelper.init();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
        GPCMessageMarker.onMessageUpdateState(mActivity, intent);
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        // mActivity.getIntent() returns whatever intent the activity currently holds, and
        // onNewIntent does not call setIntent. An intent delivered through onNewIntent therefore
        // reaches GPCMessageMarker only in that callback, and onResume passes the held intent
        // again.
        GPCMessageMarker.onMessageUpdateState(mActivity, mActivity.getIntent());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mOPSNotificationHelper != null) {
            mOPSNotificationHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mGooglePlayPayHelper != null) {
            mGooglePlayPayHelper.onActivityResult(requestCode, resultCode, data);
        }
        mLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getAppVersion() {
        mLoginHelper.getAppVersion();
    }

    @Override
    public void setupGPCSDK(String gameId) {
        Log.d(TAG, "setupGPCSDK gameId:" + gameId);
        mLoginHelper.setupGPCSDK(gameId);
    }

    @Override
    public void setCharacterInfo(String characterInfo) {
        mLoginHelper.setCharacterInfo(characterInfo);
    }

    @Override
    public void loadAppConf() {
        mLoginHelper.loadAppConf();
    }

    @Override
    public void quickLogin() {
        mLoginHelper.quickLogin();
    }

    @Override
    public void switchLoginInLoginView(String data) {
        mLoginHelper.switchLoginInLoginView(data);
    }

    @Override
    public void switchLoginInGame(String data) {
        mLoginHelper.switchLoginInGame(data);
    }

    @Override
    public void switchLoginWithOutBoundGPCConfirm() {
        mLoginHelper.switchLoginWithOutBoundGPCConfirm();
    }

    @Override
    public void switchLoginWithBoundGPCConfirm() {
        mLoginHelper.switchLoginWithBoundGPCConfirm();
    }

    @Override
    public void getSSOToken(String data) {
        mLoginHelper.getSSOToken(data);
    }

    @Override
    public void agreeAgreement(String data) {
        mLoginHelper.agreeAgreement(data);
    }

    @Override
    public void showChildHood() {
        mLoginHelper.showChildHood();
    }

    @Override
    public void updateUserContent(String data) {
        mLoginHelper.updateUserContent(data);
    }

    @Override
    public void loadUserProfile() {
        // Both profile calls go to mAccountHelper, while the other login and account operations go
        // to mLoginHelper.
        mAccountHelper.loadUserProfile();
    }

    @Override
    public void getUserProfile() {
        mAccountHelper.getUserProfile();
    }

    @Override
    public void bindAccount(String data) {
        mLoginHelper.bindAccount(data);
    }

    @Override
    public void serverSessionExpired() {
        mLoginHelper.serverSessionExpired();
    }

    @Override
    public void getRestoreAssignedAgreements() {
        mLoginHelper.getRestoreAssignedAgreements();
    }

    @Override
    public void presentAppRating() {
        mAppRatingHelper.presentAppRating();
    }

    @Override
    public void confirmRating() {
        mAppRatingHelper.confirmRating();
    }

    @Override
    public void confirmFeedback() {
        mAppRatingHelper.confirmFeedback();
    }

    @Override
    public void openTSH() {
        // 打开主动订阅引导页
        if (mOPSNotificationHelper != null) {
            mOPSNotificationHelper.openTSH();
        }
    }

    @Override
    public void didReceiveLinkOneMessage(String data) {
        // 一次性同意上传Token
        if (mOPSNotificationHelper != null) {
            mOPSNotificationHelper.didReceiveLinkOneMessage(data);
        }
    }

    @Override
    public void registerRepayment() {
        // 再次支付异常通知
        if (mOPSNotificationHelper != null) {
            mOPSNotificationHelper.registerRepayment();
        }
    }

    @Override
    public void contactCustomerService() {
        if (mOPSNotificationHelper != null) {
            mOPSNotificationHelper.contactCustomerService();
        }
    }

    @Override
    public void setSupportTSHSingleTask() {
        // 是否支持主动订阅跳转单页面
        if (mOPSNotificationHelper != null) {
            mOPSNotificationHelper.setSupportTSHSingleTask();
        }
    }

    /**
     * Sign-out is routed to the notification helper, not to mAccountHelper or mLoginHelper.
     */
    @Override
    public void signoutAccount() {
        // 释放设备绑定
        if (mOPSNotificationHelper != null) {
            mOPSNotificationHelper.signoutAccount();
        }
    }

    @Override
    public void checkPostNotificationsPermission() {
        // 检查推送权限
        if (mOPSNotificationHelper != null) {
            mOPSNotificationHelper.checkPostNotificationsPermission();
        }
    }

    @Override
    public void onPostPermissionNegativeClick() {
        // 推送权限弹窗拒绝回调
        if (mOPSNotificationHelper != null) {
            mOPSNotificationHelper.onPostPermissionNegativeClick();
        }
    }

    @Override
    public void onPostPermissionPositiveClick() {
        // 推送权限弹窗同意回调
        if (mOPSNotificationHelper != null) {
            mOPSNotificationHelper.onPostPermissionPositiveClick();
        }
    }

    @Override
    public void triggerMessage() {
        // 触发消息
        if (mOPSNotificationHelper != null) {
            mOPSNotificationHelper.triggerMessage();
        }
    }

    @Override
    public void refreshMessage() {
        // 拉取消息
        if (mOPSNotificationHelper != null) {
            mOPSNotificationHelper.refreshMessage();
        }
    }

    @Override
    public void translate(String data) {
        try {
            // Expects a JSON object with the fields text and targetCode; for example,
            // {"text":"hello","targetCode":"fr"} becomes translate("hello", "fr"). If a key is
            // missing or the text does not parse, JSONException is thrown, and it is only logged,
            // so the translator is not called.
            JSONObject jsonData = new JSONObject(data);
            String text = jsonData.getString("text");
            String targetCode = jsonData.getString("targetCode");
            mTranslatorHelper.translate(text, targetCode);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void payInit() {
        // 支付初始化
        if (mGooglePlayPayHelper != null) {
            mGooglePlayPayHelper.init();
        }
    }

    @Override
    public void pay(String data) {
        try {
            // The payload needs an int pcId, a string charId and an int serverId; for example,
            // {"pcId":3,"charId":"c1","serverId":101} becomes pay(3, "c1", 101). getInt throws
            // JSONException when a key is missing or cannot be read as an int.
            JSONObject jsonData = new JSONObject(data);
            int pcId = jsonData.getInt("pcId");
            String charId = jsonData.getString("charId");
            int serverId = jsonData.getInt("serverId");

            // This line is reached only after all three fields have parsed, so a partial payload
            // never calls the helper with made-up values.
            mGooglePlayPayHelper.pay(pcId, charId, serverId);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }
}

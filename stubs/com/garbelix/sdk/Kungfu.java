// Stand-in for the GPC SDK's main object: initialisation, device id, app conf and the prepared
// modules (agreements, accounts, rating, translation, payment, permissions, event collection).
package com.garbelix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.garbelix.sdk.account.GPCLoginDelegate;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.accountmanagementguideline.GPCAccountManagementGuideline;
import com.garbelix.sdk.agreementsigning.GPCAgreementSigning;
import com.garbelix.sdk.agreementsigning.GPCAgreementSigningV2;
import com.garbelix.sdk.apprating.GPCAppRating;
import com.garbelix.sdk.bean.GPCEasternStandardTime;
import com.garbelix.sdk.bean.GPCPrimaryAppConfig;
import com.garbelix.sdk.bean.GPCPrimaryAppConfigBackup;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.eventcollection.GPCEventCollection;
import com.garbelix.sdk.kit.listener.GPCOnPreparedListener;
import com.garbelix.sdk.kit.listener.GPCQuickLoginListener;
import com.garbelix.sdk.payment.GPCPayment;
import com.garbelix.sdk.permision.PermissionsController;
import com.garbelix.sdk.translate.GPCTranslator;

import org.json.JSONObject;


public class Kungfu {
    private static final String TAG = "Kungfu";
    String gameId;
    private GPCAgreementSigningV2 agreementSigningV2;
    private GPCAgreementSigning agreementSigning;
    private GPCAccountManagementGuideline accountManagementGuideline;
    private GPCAppRating appRating;
    private GPCTranslator translator;
    private GPCPayment inAppPurchase;
    private PermissionsController permissionsController;
    private GPCEventCollection eventCollection;

    public interface GPCInitializationListener {
        void onComplete(GPCException e);
    }

    public interface GPCAppConfListener {
        void onInitialized(GPCPrimaryAppConfig appConfig, GPCEasternStandardTime serverTime);

        void onFailback(GPCPrimaryAppConfigBackup appConfigBackup, GPCEasternStandardTime serverTime);
    }

    public void setConfigurationProvider(GPCConfigurationProvider provider) {
        GPCConfigurationManager.sharedInstance().provider = provider;
    }

    public void initialize(GPCInitializationListener listener) {
        listener.onComplete(GPCException.noneException());
    }

    public String getGameId() {
        return gameId;
    }

    private static SharedPreferences device() {
        return GPCStandIn.application().getSharedPreferences("gpc_device", Context.MODE_PRIVATE);
    }

    /** A UUID made on first use and kept on the device. */
    public String UDID() {
        return GPCStandIn.deviceId("udid");
    }

    /** Answers the server data's app conf of that name, else the last one kept on the device. */
    public void loadAppConf(String name, GPCAppConfListener listener) {
        GPCEasternStandardTime now = new GPCEasternStandardTime(System.currentTimeMillis());
        JSONObject conf = GPCStandIn.data().optJSONObject("appConf");
        conf = conf == null ? null : conf.optJSONObject(name);
        SharedPreferences prefs = device();
        if (conf != null) {
            GPCPrimaryAppConfig appConfig = new GPCPrimaryAppConfig(conf.optString("rawString"), conf.optString("clientIp"));
            prefs.edit().putString("conf_" + name, appConfig.getRawString())
                    .putLong("conf_time_" + name, now.getTimestamp()).apply();
            listener.onInitialized(appConfig, now);
        } else if (prefs.contains("conf_" + name)) {
            GPCPrimaryAppConfig kept = new GPCPrimaryAppConfig(prefs.getString("conf_" + name, null), null);
            listener.onFailback(new GPCPrimaryAppConfigBackup(kept, prefs.getLong("conf_time_" + name, 0)), now);
        } else {
            listener.onFailback(null, now);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void setLoginDelegate(GPCLoginDelegate delegate) {
        GPCSessionManager.sharedInstance().setLoginDelegate(delegate);
    }

    public void quickLogin(GPCQuickLoginListener listener) {
        GPCSessionManager.sharedInstance().quickLogin(listener);
    }

    public void startup() {
        Log.d(TAG, "startup");
    }

    public GPCAgreementSigningV2 getPreparedAgreementSigningV2() {
        if (agreementSigningV2 == null) {
            agreementSigningV2 = new GPCAgreementSigningV2();
        }
        return agreementSigningV2;
    }

    public GPCAgreementSigning getPreparedAgreementSigning() {
        if (agreementSigning == null) {
            agreementSigning = new GPCAgreementSigning();
        }
        return agreementSigning;
    }

    public void prepareAccountManagementGuideline(GPCOnPreparedListener listener) {
        accountManagementGuideline = new GPCAccountManagementGuideline();
        listener.onPrepared(GPCException.noneException());
    }

    public GPCAccountManagementGuideline getPreparedAccountManagementGuideline() {
        return accountManagementGuideline;
    }

    public void prepareAppRating(GPCOnPreparedListener listener) {
        appRating = new GPCAppRating();
        listener.onPrepared(GPCException.noneException());
    }

    public GPCAppRating getPreparedAppRating() {
        return appRating;
    }

    public void prepareTranslator(GPCOnPreparedListener listener) {
        translator = new GPCTranslator();
        listener.onPrepared(GPCException.noneException());
    }

    public GPCTranslator getPreparedTranslator() {
        return translator;
    }

    public void prepareInAppPurchase(Activity activity, GPCSDKConstant.PaymentType type, GPCPayment.GPCPurchaseListener listener) {
        inAppPurchase = new GPCPayment(activity, listener);
        inAppPurchase.prepare();
    }

    public GPCPayment getPreparedInAppPurchase() {
        return inAppPurchase;
    }

    public PermissionsController getPermissionsController() {
        if (permissionsController == null) {
            permissionsController = new PermissionsController();
        }
        return permissionsController;
    }

    public void prepareEventCollection(GPCOnPreparedListener listener) {
        eventCollection = new GPCEventCollection();
        listener.onPrepared(GPCException.noneException());
    }

    public GPCEventCollection getPreparedEventCollection() {
        return eventCollection;
    }
}

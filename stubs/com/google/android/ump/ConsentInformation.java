// Stand-in for UMP's consent information: an update reads the server data's "consent"
// (formAvailable, canRequestAds) and keeps it on the device (SharedPreferences), so a failed
// update answers what an earlier one gathered. No "consent" in the data: the update fails.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.garbelix.sdk.GPCStandIn;

import org.json.JSONObject;

public final class ConsentInformation {
    static final String TAG = "UMP";
    /** FormError code of a consent request the server could not answer. */
    static final int INTERNAL_NETWORK_ERROR = 2;
    /** FormError code of a form asked for when it is not required. */
    static final int INVALID_OPERATION = 3;

    private static final String UPDATED = "updated";
    private static final String FORM_AVAILABLE = "formAvailable";
    private static final String CAN_REQUEST_ADS = "canRequestAds";
    private static final String FORM_SHOWN = "formShown";

    private final SharedPreferences prefs;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public enum PrivacyOptionsRequirementStatus {
        UNKNOWN, NOT_REQUIRED, REQUIRED
    }

    ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        JSONObject consent = GPCStandIn.data().optJSONObject("consent");
        if (consent == null) {
            Log.i(TAG, "requestConsentInfoUpdate failed: the server has no consent information");
            onFailure.onConsentInfoUpdateFailure(new FormError(INTERNAL_NETWORK_ERROR, "no consent information"));
            return;
        }
        prefs.edit()
                .putBoolean(UPDATED, true)
                .putBoolean(FORM_AVAILABLE, consent.optBoolean(FORM_AVAILABLE))
                .putBoolean(CAN_REQUEST_ADS, consent.optBoolean(CAN_REQUEST_ADS))
                .commit();
        Log.i(TAG, "requestConsentInfoUpdate " + this);
        onSuccess.onConsentInfoUpdateSuccess();
    }

    /** Privacy options are required where a consent form is available; unknown before an update. */
    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        if (!prefs.getBoolean(UPDATED, false)) {
            return PrivacyOptionsRequirementStatus.UNKNOWN;
        }
        return isConsentFormAvailable() ? PrivacyOptionsRequirementStatus.REQUIRED
                : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    public boolean isConsentFormAvailable() {
        return prefs.getBoolean(FORM_AVAILABLE, false);
    }

    public boolean canRequestAds() {
        return prefs.getBoolean(CAN_REQUEST_ADS, false);
    }

    /** The consent form is required while one is available and the user has not yet seen it. */
    boolean isConsentFormRequired() {
        return isConsentFormAvailable() && !prefs.getBoolean(FORM_SHOWN, false);
    }

    void markConsentFormShown() {
        prefs.edit().putBoolean(FORM_SHOWN, true).commit();
    }

    @Override
    public String toString() {
        return "ConsentInformation{formAvailable=" + isConsentFormAvailable() + ", canRequestAds=" + canRequestAds()
                + ", privacyOptions=" + getPrivacyOptionsRequirementStatus() + "}";
    }
}

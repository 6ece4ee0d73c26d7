// Stand-in for UMP's entry point: consent information kept per install, and the consent and
// privacy options forms, which are "shown" by a log line (tag "UMP") and dismissed at once.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation info = getConsentInformation(activity);
        if (info.isConsentFormRequired()) {
            Log.i(ConsentInformation.TAG, "consent form shown");
            info.markConsentFormShown();
        }
        listener.onConsentFormDismissed(null);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation info = getConsentInformation(activity);
        if (info.getPrivacyOptionsRequirementStatus() != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            Log.i(ConsentInformation.TAG, "privacy options form not required");
            listener.onConsentFormDismissed(new FormError(ConsentInformation.INVALID_OPERATION,
                    "privacy options form is not required"));
            return;
        }
        Log.i(ConsentInformation.TAG, "privacy options form shown");
        listener.onConsentFormDismissed(null);
    }
}

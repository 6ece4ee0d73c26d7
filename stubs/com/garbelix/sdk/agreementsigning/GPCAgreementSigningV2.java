// Stand-in for the GPC SDK's agreement signing: checks what the server asks to sign, records the
// choice made (presigned), commits it (sign), restores the signed setting and updates consent.
// Answers come from the server data's "agreement" object and AgreementServer's state.
package com.garbelix.sdk.agreementsigning;

import android.util.Log;

import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningFile;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningInSetting;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningStatus;
import com.garbelix.sdk.agreementsigning.listener.GPCCheckAgreementsPendingSigningListener;
import com.garbelix.sdk.agreementsigning.listener.GPCRestoreAssignedAgreementsListener;
import com.garbelix.sdk.agreementsigning.listener.GPCSigningListener;
import com.garbelix.sdk.error.GPCException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GPCAgreementSigningV2 {
    private static final String TAG = "GPCAgreementSigningV2";

    public void checkAgreementsPendingSigning(GPCCheckAgreementsPendingSigningListener listener) {
        JSONObject agreement = AgreementServer.agreement();
        if (agreement == null) {
            listener.onFailure(GPCException.exception(AgreementServer.ERROR_NO_AGREEMENT));
            return;
        }
        GPCAgreementSigningStatus status = new GPCAgreementSigningStatus(AgreementServer.status(agreement),
                agreement.optInt("type"), agreement.optString("userRegion"), AgreementServer.file(agreement),
                AgreementServer.options(agreement), AgreementServer.guardian(agreement));
        listener.onSuccess(status, AgreementServer.list(agreement, "needAgree"), AgreementServer.list(agreement, "needDisagree"));
    }

    /** Records that the user accepted the file; sign commits it. */
    public void presigned(GPCAgreementSigningFile file) {
        AgreementServer.state().presigned = new AgreementServer.Choice(file, null, null);
        Log.d(TAG, "presigned");
    }

    /** Records that the user accepted the file (the KR value is only logged); sign commits it. */
    public void presignedKRSpecialConditions(GPCAgreementSigningFile file, String value) {
        AgreementServer.state().presigned = new AgreementServer.Choice(file, null, null);
        Log.d(TAG, "presigned KR " + value);
    }

    /** Records the EU choice: the types agreed and disagreed to. */
    public void presignedEUSpecialConditions(GPCAgreementSigningFile file, List<String> agree, List<String> disagree) {
        AgreementServer.state().presigned = new AgreementServer.Choice(file, new ArrayList<>(agree), new ArrayList<>(disagree));
        Log.d(TAG, "presigned EU " + agree + " " + disagree);
    }

    /** Commits the presigned choice, so the next check answers signed; nothing presigned: nothing to do. */
    public void sign(GPCSigningListener listener) {
        AgreementServer.State state = AgreementServer.state();
        AgreementServer.Choice choice = state.presigned;
        if (choice != null) {
            state.signed = choice;
            state.presigned = null;
            if (choice.agree != null) {
                state.consentAgree = choice.agree;
                state.consentDisagree = choice.disagree;
            }
        }
        listener.onSigned(GPCException.noneException());
    }

    /** The signed setting (signed here, or already signed on the server), else a failure. */
    public void restoreAssignedAgreements(GPCRestoreAssignedAgreementsListener listener) {
        JSONObject agreement = AgreementServer.agreement();
        if (agreement == null) {
            listener.onFailure(GPCException.exception(AgreementServer.ERROR_NO_AGREEMENT));
            return;
        }
        AgreementServer.State state = AgreementServer.state();
        if (AgreementServer.status(agreement) != AgreementServer.STATUS_SIGNED) {
            listener.onFailure(GPCException.exception(AgreementServer.ERROR_NOT_SIGNED));
            return;
        }
        GPCAgreementSigningFile file = state.signed != null && state.signed.file != null
                ? state.signed.file : AgreementServer.file(agreement);
        GPCAgreementSigningInSetting setting = new GPCAgreementSigningInSetting(agreement.optInt("type"),
                agreement.optString("userRegion"), file, AgreementServer.options(agreement),
                agreement.optString("entryButton"));
        List<String> agree = state.consentAgree != null ? state.consentAgree : AgreementServer.list(agreement, "needAgree");
        List<String> disagree = state.consentDisagree != null ? state.consentDisagree : AgreementServer.list(agreement, "needDisagree");
        listener.onSuccess(setting, new ArrayList<>(agree), new ArrayList<>(disagree));
    }

    /** Records the types agreed and disagreed to; refused when the server has no agreement. */
    public void updateUserConsent(List<String> agree, List<String> disagree, GPCSigningListener listener) {
        if (AgreementServer.agreement() == null) {
            listener.onSigned(GPCException.exception(AgreementServer.ERROR_NO_AGREEMENT));
            return;
        }
        AgreementServer.State state = AgreementServer.state();
        state.consentAgree = new ArrayList<>(agree);
        state.consentDisagree = new ArrayList<>(disagree);
        listener.onSigned(GPCException.noneException());
    }
}

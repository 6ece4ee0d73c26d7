// Stand-in for the GPC SDK's older agreement signing object, used for the guardian verification
// state: answers the server data's guardian state with the childhood verified once its panel ran.
package com.garbelix.sdk.agreementsigning;

import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningGuardianVerification;
import com.garbelix.sdk.agreementsigning.listener.GPCGuardianVerificationRequestListener;
import com.garbelix.sdk.error.GPCException;

import org.json.JSONObject;

public class GPCAgreementSigning {

    public void requestGuardianVerificationState(GPCGuardianVerificationRequestListener listener) {
        JSONObject agreement = AgreementServer.agreement();
        if (agreement == null) {
            listener.onResponse(GPCException.exception(AgreementServer.ERROR_NO_AGREEMENT), null);
            return;
        }
        GPCAgreementSigningGuardianVerification verification = AgreementServer.guardian(agreement);
        if (verification == null) {
            listener.onResponse(GPCException.exception(AgreementServer.ERROR_NO_GUARDIAN), null);
            return;
        }
        listener.onResponse(GPCException.noneException(), verification);
    }
}

// Stand-in for the GPC SDK's listener of a guardian verification state request.
package com.garbelix.sdk.agreementsigning.listener;

import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningGuardianVerification;
import com.garbelix.sdk.error.GPCException;

public interface GPCGuardianVerificationRequestListener {
    void onResponse(GPCException e, GPCAgreementSigningGuardianVerification verification);
}

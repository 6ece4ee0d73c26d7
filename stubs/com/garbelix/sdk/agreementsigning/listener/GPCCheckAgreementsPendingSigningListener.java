// Stand-in for the GPC SDK's listener of the pending-agreements check: the signing status and the
// types to agree and disagree to, or the error.
package com.garbelix.sdk.agreementsigning.listener;

import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningStatus;
import com.garbelix.sdk.error.GPCException;

import java.util.List;

public interface GPCCheckAgreementsPendingSigningListener {
    void onSuccess(GPCAgreementSigningStatus signingStatus, List<String> needAgreeToTypes, List<String> needDisagreeToTypes);

    void onFailure(GPCException exception);
}

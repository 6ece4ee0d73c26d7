// Stand-in for the GPC SDK's listener of restoring the signed agreements: the signed setting and
// its agreed and disagreed types, or the error.
package com.garbelix.sdk.agreementsigning.listener;

import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningInSetting;
import com.garbelix.sdk.error.GPCException;

import java.util.List;

public interface GPCRestoreAssignedAgreementsListener {
    void onSuccess(GPCAgreementSigningInSetting settings, List<String> needAgreeToTypes, List<String> needDisagreeToTypes);

    void onFailure(GPCException e);
}

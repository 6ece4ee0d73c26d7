// Stand-in for the GPC SDK's signing listener: the result of signing or of a consent update.
package com.garbelix.sdk.agreementsigning.listener;

import com.garbelix.sdk.error.GPCException;

public interface GPCSigningListener {
    void onSigned(GPCException e);
}

// Stand-in for the GPC SDK's preparation callback.
package com.garbelix.sdk.kit.listener;

import com.garbelix.sdk.error.GPCException;

public interface GPCOnPreparedListener {
    void onPrepared(GPCException e);
}

// Stand-in for the GPC push message marker: an intent that carries a GPC message id (the content
// intent of its notification) marks that message opened on the GPC server.
package com.garbelix.sdk.push;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.garbelix.sdk.GPCStandIn;

import java.util.LinkedHashSet;
import java.util.Set;

public class GPCMessageMarker {
    private static final String TAG = "GPCMessageMarker";

    public static void onMessageUpdateState(Activity activity, Intent intent) {
        String messageId = intent == null ? null : intent.getStringExtra(GPCPushMessageHandler.KEY_MESSAGE_ID);
        if (messageId == null) {
            return;
        }
        if (openedMessageIds().add(messageId)) {
            Log.i(TAG, "message " + messageId + " opened");
        }
    }

    /** The message ids the GPC server has marked opened. */
    public static Set<String> openedMessageIds() {
        return GPCStandIn.state("push.opened", LinkedHashSet::new);
    }
}

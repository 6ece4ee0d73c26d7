// Stand-in for the GPC push service: shows GPC messages (data with "gpc_msg_id") through the app's
// handler and registers new tokens with the GPC server.
package com.garbelix.sdk.push;

import android.util.Log;

import com.garbelix.sdk.GPCStandIn;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public abstract class GPCFCMMessagingService extends FirebaseMessagingService {
    private static final String TAG = "GPCFCMMessagingService";

    public abstract GPCPushMessageHandler getGPCPushMessageHandler();

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        String messageId = data.get(GPCPushMessageHandler.KEY_MESSAGE_ID);
        if (messageId == null) {
            Log.d(TAG, "not a GPC message");
            return;
        }
        getGPCPushMessageHandler().show(messageId, data.get(GPCPushMessageHandler.KEY_BODY));
    }

    /** The GPC server keeps the device's token. */
    @Override
    public void onNewToken(String token) {
        tokenSlot()[0] = token;
        Log.i(TAG, "push token registered");
    }

    /** The token the GPC server keeps for this device, or null. */
    public static String registeredToken() {
        return tokenSlot()[0];
    }

    private static String[] tokenSlot() {
        return GPCStandIn.state("push.token", () -> new String[1]);
    }
}

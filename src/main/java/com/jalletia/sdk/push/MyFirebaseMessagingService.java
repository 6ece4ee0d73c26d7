/*
 * Receives push messages and token updates through GPCFCMMessagingService and passes them on to
 * the operations SDK and AppsFlyer. Each message is first handled by the base class. Its data map
 * is then given to OperationsSDK, along with a config that sets the small and large notification
 * icons. A new token goes to the base class first and then to AppsFlyer as the uninstall token.
 * getGPCPushMessageHandler returns a handler that uses the app name as title and the small icon.
 */
package com.jalletia.sdk.push;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.RemoteMessage;
import com.garbelix.operations.OperationsSDK;
import com.garbelix.operations.OperationsSDKNotificationConfig;
import com.garbelix.sdk.push.GPCFCMMessagingService;
import com.garbelix.sdk.push.GPCPushMessageHandler;
import com.projectmg.android.R;

import java.util.Map;

public class MyFirebaseMessagingService extends GPCFCMMessagingService {

    private static final String TAG = "FCMService";


    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Map<String , String> data = message.getData();
        OperationsSDKNotificationConfig oprConfig = new OperationsSDKNotificationConfig();
        oprConfig.setSmallIcon(R.drawable.icon_small_notification);
        oprConfig.setLargeIcon(R.drawable.mg_logo);
        // In-game notifications are switched on in OperationsSDK before every message is handed
        // over.
        OperationsSDK.sharedInstance().setNotificationsEnabledInGame(true);
        OperationsSDK.sharedInstance().didReceiveRemoteNotifications(this.getApplication(),data,oprConfig);

    }

    @Override
    public GPCPushMessageHandler getGPCPushMessageHandler() {
        // A new handler is built on each call. The logo goes to the constructor, while the
        // overrides supply the title and the small icon.
        return new GPCPushMessageHandler(
                this.getApplicationContext(),
                R.drawable.mg_logo)
        {


            @Override
            public String notificationTitle() {
                return MyFirebaseMessagingService.this.getApplicationContext().getString(R.string.app_name);
            }

            @Override
            public int notificationIcon() {
                return R.drawable.icon_small_notification;
            }

            @Override
            public boolean areNotificationsEnabledInGame() {
                //用户是否在“游戏”中启用提醒
                return false;
            }
        };
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Runs after the base class has processed the token, using the application context.
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
    }


}

// Stand-in for the GPC push message handler: shows a GPC message as a notification with its title,
// small icon and large icon, opening the app's launcher activity with the message id.
package com.garbelix.sdk.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.util.Log;

public class GPCPushMessageHandler {
    private static final String TAG = "GPCPushMessageHandler";
    /** Data key (and content intent extra) of a GPC message's id; a message without it is not GPC's. */
    public static final String KEY_MESSAGE_ID = "gpc_msg_id";
    /** Data key of a GPC message's text. */
    public static final String KEY_BODY = "body";
    private static final String CHANNEL = "gpc_messages";
    private final Context context;
    private final int largeIcon;

    public GPCPushMessageHandler(Context context, int largeIcon) {
        this.context = context;
        this.largeIcon = largeIcon;
    }

    /** Default: the application's label. */
    public String notificationTitle() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** Default: the application's icon. */
    public int notificationIcon() {
        return context.getApplicationInfo().icon;
    }

    /**
     * Whether the user enabled reminders in the game. The stand-in has no in-game display, so a GPC
     * message always goes to the notification tray; the answer is only logged.
     */
    public boolean areNotificationsEnabledInGame() {
        return true;
    }

    void show(String messageId, String body) {
        Intent launch = launchIntent(context).putExtra(KEY_MESSAGE_ID, messageId);
        post(context, CHANNEL, "Messages", TAG, messageId.hashCode(), notificationTitle(), body,
                notificationIcon(), largeIcon, launch);
        Log.i(TAG, "shown GPC message " + messageId + " (notifications in game: " + areNotificationsEnabledInGame() + ")");
    }

    /** The app's launcher activity. */
    public static Intent launchIntent(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch != null ? launch : new Intent().setPackage(context.getPackageName());
    }

    /** Posts a notification on that channel that opens the given intent (shared with the operations SDK). */
    public static void post(Context context, String channel, String channelName, String tag, int id, String title,
                            String body, int smallIcon, int largeIcon, Intent open) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channel, channelName, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channel) : new Notification.Builder(context);
        builder.setContentTitle(title).setContentText(body).setSmallIcon(smallIcon).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        if (largeIcon != 0) {
            builder.setLargeIcon(Icon.createWithResource(context, largeIcon));
        }
        manager.notify(tag, id, builder.build());
    }
}

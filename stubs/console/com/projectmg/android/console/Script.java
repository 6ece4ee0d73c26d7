// Stand-in for the Cocos game's script side and for the Android host: sends script events through
// the JS bridge stand-in, takes the events dispatched back, and plays the host's part (account
// chooser and permission answers, push messages, new intents, back key, server-side expiry).
// The console and the tests drive the app through it.
package com.projectmg.android.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.cocos.lib.JsbBridgeWrapper;
import com.garbelix.sdk.account.GPCSessionManager;
import com.google.firebase.messaging.RemoteMessage;
import com.jalletia.sdk.push.MyFirebaseMessagingService;
import com.projectmg.android.AppActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class Script {
    private static ActivityController<AppActivity> controller;
    private static int notificationsShown;

    private Script() {
    }

    /** Starts the game's activity in the application Robolectric made; forgets earlier events. */
    public static ActivityController<AppActivity> launch() {
        JsbBridgeWrapper.getInstance().takeDispatched();
        notificationsShown = 0;
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        events();
        return controller;
    }

    public static AppActivity activity() {
        return controller.get();
    }

    /** Sends a script event; returns the events dispatched to script since, each "name arg". */
    public static List<String> send(String name, String arg) {
        if (!JsbBridgeWrapper.getInstance().sendToNative(name, arg)) {
            System.err.println("no listener for script event " + name);
        }
        return events();
    }

    /** Idles the main looper and takes the events dispatched to script so far. */
    public static List<String> events() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> lines = new ArrayList<>();
        for (String[] event : JsbBridgeWrapper.getInstance().takeDispatched()) {
            lines.add(event[1] == null || event[1].isEmpty() ? event[0] : event[0] + " " + event[1]);
        }
        return lines;
    }

    /** The argument of the first event of that name ("" when it has none), or null. */
    public static String arg(List<String> events, String name) {
        for (String line : events) {
            if (line.equals(name)) {
                return "";
            }
            if (line.startsWith(name + " ")) {
                return line.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** Answers the last activity started for a result: the chosen account's id token, or cancel. */
    public static List<String> chooseAccount(String idToken) {
        ShadowActivity shadow = shadowOf(activity());
        ShadowActivity.IntentForResult last = null;
        for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
            last = next;
        }
        if (last == null) {
            System.err.println("no activity was started for a result");
            return events();
        }
        Intent data = idToken == null ? null : new Intent().putExtra("idToken", idToken);
        shadow.receiveResult(last.intent, idToken == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        return events();
    }

    /** Answers the last permission request, granting or denying every permission it asked for. */
    public static List<String> answerPermission(boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity()).getLastRequestedPermission();
        if (request == null) {
            System.err.println("no permission was requested");
            return events();
        }
        Application app = RuntimeEnvironment.getApplication();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (granted) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(request.requestedPermissions);
        }
        activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return events();
    }

    /** FCM delivers a push message with this data to the app's messaging service. */
    public static List<String> push(Map<String, String> data) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        return events();
    }

    public static List<String> newIntent(Intent intent) {
        controller.newIntent(intent);
        return events();
    }

    public static List<String> back() {
        activity().onBackPressed();
        return events();
    }

    /** The GPC server expires the current session. */
    public static List<String> expireSession() {
        GPCSessionManager.sharedInstance().expireOnServer();
        return events();
    }

    /** What the device showed since the last call: "# start ..." and "# notify ..." lines. */
    public static List<String> device() {
        List<String> lines = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            lines.add("# start " + describe(started));
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        for (int i = notificationsShown; i < all.size(); i++) {
            Bundle extras = all.get(i).extras;
            lines.add("# notify " + extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        notificationsShown = all.size();
        return lines;
    }

    private static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder();
        if (intent.getAction() != null) {
            sb.append(intent.getAction()).append(' ');
        }
        if (intent.getData() != null) {
            sb.append(intent.getData()).append(' ');
        }
        if (intent.getComponent() != null) {
            sb.append(intent.getComponent().getClassName()).append(' ');
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                sb.append(key).append('=').append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value).append(' ');
            }
        }
        return sb.toString().trim();
    }
}

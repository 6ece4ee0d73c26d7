// Stand-in for the Cocos game's script side and for the Android host: sends script events through
// the JS bridge stand-in, takes the events dispatched back, and plays the host's part (account
// chooser and permission answers, push messages, new FCM tokens, new intents, back key,
// server-side expiry).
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
import android.service.notification.StatusBarNotification;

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
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Script {
    /** The action of the activity Android starts to ask for permissions; its result is the answer. */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    /** The answer's extras: the permissions asked for and their grant results. */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private static ActivityController<AppActivity> controller;
    /** Activities started for a result and not answered yet, in start order. */
    private static final List<Intent> requests = new ArrayList<>();
    /** The notification last shown under each tag and id. */
    private static final Map<String, Notification> notificationsShown = new HashMap<>();

    private Script() {
    }

    /** Starts the game's activity in the application Robolectric made; forgets earlier events. */
    public static ActivityController<AppActivity> launch() {
        JsbBridgeWrapper.getInstance().takeDispatched();
        requests.clear();
        notificationsShown.clear();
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

    /**
     * Takes the last unanswered activity started for a result that is (or is not) a permission
     * request, dropping the older ones of that kind; null when there is none.
     */
    private static Intent takeRequest(boolean permission) {
        ShadowActivity shadow = shadowOf(activity());
        for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
            requests.add(next.intent);
        }
        Intent last = null;
        for (Iterator<Intent> it = requests.iterator(); it.hasNext(); ) {
            Intent request = it.next();
            if (REQUEST_PERMISSIONS.equals(request.getAction()) == permission) {
                last = request;
                it.remove();
            }
        }
        return last;
    }

    /** Answers the last activity started for a result: the chosen account's id token, or cancel. */
    public static List<String> chooseAccount(String idToken) {
        Intent request = takeRequest(false);
        if (request == null) {
            System.err.println("no activity was started for a result");
            return events();
        }
        Intent data = idToken == null ? null : new Intent().putExtra("idToken", idToken);
        shadowOf(activity()).receiveResult(request, idToken == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        return events();
    }

    /**
     * Answers the last permission request through Android's result for it, granting or denying
     * every permission it asked for.
     */
    public static List<String> answerPermission(boolean granted) {
        Intent request = takeRequest(true);
        if (request == null) {
            System.err.println("no permission was requested");
            return events();
        }
        String[] names = request.getStringArrayExtra(PERMISSION_NAMES);
        Application app = RuntimeEnvironment.getApplication();
        int[] results = new int[names.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (granted) {
            shadowOf(app).grantPermissions(names);
        } else {
            shadowOf(app).denyPermissions(names);
        }
        Intent answer = new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results);
        shadowOf(activity()).receiveResult(request, Activity.RESULT_OK, answer);
        return events();
    }

    /** FCM delivers a push message with this data to the app's messaging service. */
    public static List<String> push(Map<String, String> data) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        return events();
    }

    /** FCM hands the app's messaging service a new token. */
    public static List<String> newToken(String token) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken(token);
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
        List<StatusBarNotification> posted = new ArrayList<>();
        for (StatusBarNotification active : shadowOf(manager).getActiveNotifications()) {
            Notification notification = active.getNotification();
            if (notificationsShown.put(active.getTag() + "#" + active.getId(), notification) != notification) {
                posted.add(active);
            }
        }
        posted.sort(Comparator.comparingLong(StatusBarNotification::getPostTime));
        for (StatusBarNotification active : posted) {
            Bundle extras = active.getNotification().extras;
            lines.add("# notify " + extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + extras.getCharSequence(Notification.EXTRA_TEXT));
        }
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
        if (intent.getFlags() != 0) {
            sb.append("flags=0x").append(Integer.toHexString(intent.getFlags())).append(' ');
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

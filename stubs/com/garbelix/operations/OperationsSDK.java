// Stand-in for the operations SDK: reads its settings asset, opens the customer-service (TSH) pages
// with the proxy's game id, user id and SSO token, holds the notice hub, hands link-one messages to
// the server and shows its own push messages.
package com.garbelix.operations;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.garbelix.noticehub.GPCNoticeHub;
import com.garbelix.noticehub.extended.GPCNoticeHubImpl;
import com.garbelix.operations.compact.OperationsCompatProxy;
import com.garbelix.operations.migrate.error.GPCException;
import com.garbelix.sdk.GPCStandIn;
import com.garbelix.sdk.push.GPCPushMessageHandler;
import com.garbelix.tsh.GPCTicketService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperationsSDK {
    private static final String TAG = "OperationsSDK";
    /** The settings asset is missing or unreadable. */
    public static final String ERROR_CONF = "70001";
    /** init has not read a page for this panel, or no proxy is set. */
    public static final String ERROR_NOT_PREPARED = "70002";
    /** No activity could show the page. */
    public static final String ERROR_NO_BROWSER = "70003";
    /** Data keys of an operations push message. */
    public static final String KEY_TITLE = "ops_title";
    public static final String KEY_BODY = "ops_body";
    private static final String CHANNEL = "ops_messages";
    private static final OperationsSDK INSTANCE = new OperationsSDK();

    Application application;
    private String confFileName;
    /** The settings asset, "section.key" to value; null until init reads it. */
    private Map<String, String> conf;
    private OperationsCompatProxy proxy;
    private boolean supportTSHSingleTask;
    private final GPCNoticeHubImpl noticeHub = new GPCNoticeHubImpl();
    private final GPCTicketService ticketService = new GPCTicketService();

    public interface OnCompleteListener {
        void onComplete(GPCException e);
    }

    public static OperationsSDK sharedInstance() {
        return INSTANCE;
    }

    public void setConfFileName(String confFileName) {
        this.confFileName = confFileName;
    }

    /** Reads the settings asset named by setConfFileName; a missing asset is an error in onPrepared. */
    public void init(OPSOnPreparedListener listener) {
        conf = null;
        if (application == null || confFileName == null) {
            Log.e(TAG, "init without application or conf file name");
            listener.onPrepared(GPCException.exception(ERROR_CONF));
            return;
        }
        try {
            conf = readConf(application, confFileName);
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + confFileName + ": " + e);
            listener.onPrepared(GPCException.exception(ERROR_CONF));
            return;
        }
        Log.i(TAG, "init read " + confFileName);
        listener.onPrepared(GPCException.noneException());
    }

    /**
     * Reads a settings asset as "section.key" to value, in the plain TOML the asset uses: [section]
     * lines and key = "value" lines; # starts a comment line.
     */
    public static Map<String, String> readConf(Context context, String asset) throws IOException {
        Map<String, String> values = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(asset), StandardCharsets.UTF_8))) {
            String section = "";
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                int eq = line.indexOf('=');
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).trim() + ".";
                } else if (!line.startsWith("#") && eq > 0) {
                    String value = line.substring(eq + 1).trim();
                    if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                        value = value.substring(1, value.length() - 1);
                    }
                    values.put(section + line.substring(0, eq).trim(), value);
                }
            }
        }
        return values;
    }

    public void setProxy(OperationsCompatProxy proxy) {
        this.proxy = proxy;
    }

    /** true: pages open through an intent to the device's browser (the only way the stand-in has). */
    public void setIntentModel(boolean intentModel) {
        Log.d(TAG, "setIntentModel " + intentModel);
    }

    /** true: customer-service pages open in a task of their own (FLAG_ACTIVITY_NEW_TASK). */
    public void setSupportTSHSingleTask(boolean supportTSHSingleTask) {
        this.supportTSHSingleTask = supportTSHSingleTask;
    }

    public void setNotificationsEnabledInGame(boolean enabled) {
        Log.d(TAG, "notifications in game: " + enabled);
    }

    public GPCNoticeHub getNoticeHub() {
        return noticeHub;
    }

    public GPCTicketService ticketService() {
        return ticketService;
    }

    /** Notes the proxy's current user as logged in. */
    public void onUserLoginSuccessful() {
        Log.i(TAG, "onUserLoginSuccessful user " + (proxy == null ? null : proxy.getUserId()));
    }

    /** Opens the contact page; the listener hears whether it was started. */
    public void contactCustomerService(Activity activity, OnCompleteListener listener) {
        openPage(activity, "contact", listener);
    }

    /**
     * Starts a VIEW intent for the [tsh] page of that key, with the proxy's game id, user id and web
     * SSO token as query parameters (empty user id and token without a session).
     */
    public void openPage(Activity activity, String key, OnCompleteListener listener) {
        String page = conf == null ? null : conf.get("tsh." + key);
        if (page == null || proxy == null) {
            Log.e(TAG, "no page for " + key + (proxy == null ? " (no proxy)" : ""));
            report(listener, GPCException.exception(ERROR_NOT_PREPARED));
            return;
        }
        proxy.getSSOTokenForWeb((code, token) -> {
            if (!"0".equals(code)) {
                Log.w(TAG, "SSO token for " + key + " page: code " + code);
            }
            Uri uri = Uri.parse(page).buildUpon()
                    .appendQueryParameter("game_id", orEmpty(proxy.getGameId()))
                    .appendQueryParameter("user_id", orEmpty(proxy.getUserId()))
                    .appendQueryParameter("sso_token", "0".equals(code) ? orEmpty(token) : "")
                    .build();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (supportTSHSingleTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "cannot open " + uri + ": " + e);
                report(listener, GPCException.exception(ERROR_NO_BROWSER));
                return;
            }
            Log.i(TAG, "opened " + key + " page");
            report(listener, GPCException.noneException());
        });
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static void report(OnCompleteListener listener, GPCException e) {
        if (listener != null) {
            listener.onComplete(e);
        }
    }

    /** Hands a link-one message to the server, which keeps it as [category, payload]. */
    public void didReceiveLinkOneMessage(int category, String payload) {
        linkOneMessages().add(new Object[]{category, payload});
        Log.i(TAG, "link-one message " + category + ": " + payload);
    }

    /** The link-one messages the server has been handed. */
    public static List<Object[]> linkOneMessages() {
        return GPCStandIn.state("ops.linkOneMessages", ArrayList::new);
    }

    /**
     * Shows an operations message (data with "ops_title"/"ops_body") as a notification with the
     * config's icons, opening the app's launcher activity.
     * Other data is not the operations SDK's and is left alone.
     */
    public void didReceiveRemoteNotifications(Context context, Map<String, String> data, OperationsSDKNotificationConfig config) {
        String title = data.get(KEY_TITLE);
        String body = data.get(KEY_BODY);
        if (title == null && body == null) {
            return;
        }
        GPCPushMessageHandler.post(context, CHANNEL, "Operations", TAG, (title + "|" + body).hashCode(), title, body,
                config.getSmallIcon(), config.getLargeIcon(), GPCPushMessageHandler.launchIntent(context));
        Log.i(TAG, "shown operations message " + title);
    }
}

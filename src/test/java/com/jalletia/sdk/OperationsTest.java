/*
 * Covers the operations commands: support pages, a repayment handler, LinkOne messages, message
 * notices and notification-permission prompts. The @Before method loads data with a notice count
 * of 2 and prompt texts, launches the host and runs setupGPCSDK with game id 1051, which each
 * checked page URL then carries. Pages are checked by sending a command and taking the next
 * activity started on the application shadow. The permission tests walk the prompts from the first
 * request, through denial, to the settings page.
 */
package com.jalletia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.garbelix.operations.OperationsSDK;
import com.garbelix.sdk.GPCStandIn;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.tsh.pay.Repayment;
import com.projectmg.android.console.Script;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OperationsTest {
    /**
     * Expected prompt payload: the data's cancel and grant texts are sent as negativeText and
     * positiveText.
     */
    private static final String TEXTS = "{\"title\":\"T\",\"message\":\"M\",\"negativeText\":\"C\",\"positiveText\":\"G\"}";

    @Before
    public void start() {
        GPCStandIn.useData("{\"tshNotice\":2,\"notificationPermission\":{\"title\":\"T\",\"message\":\"M\",\"cancel\":\"C\",\"grant\":\"G\"}}");
        Script.launch();
        Script.send("setupGPCSDK", "1051");
    }

    private static Intent started(String event) {
        Script.send(event, "");
        // Returns null when the command started no activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertPage(String page, String user, Intent intent) {
        Uri uri = intent.getData();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Compares the URL without its query, then checks game_id and user_id separately, so the
        // order of query parameters does not matter.
        assertEquals(page, uri.buildUpon().clearQuery().build().toString());
        assertEquals("1051", uri.getQueryParameter("game_id"));
        assertEquals(user, uri.getQueryParameter("user_id"));
    }

    @Test
    public void openTshCarriesLoggedInUserAndToken() throws Exception {
        String user = new JSONObject(Script.arg(Script.send("quickLogin", ""), "onLoginSuc")).getString("userId");
        Intent page = started("openTSH");
        assertPage("https://tsh.example.com/panel", user, page);
        // With a logged-in session the page carries a non-empty SSO token.
        assertNotEquals("", page.getData().getQueryParameter("sso_token"));
    }

    @Test
    public void pagesWithoutSessionOpenWithEmptyUserAndToken() {
        // With no session, user id and token are empty but every page still opens.
        GPCSessionManager.sharedInstance().invalidateCurrentSession();
        Intent panel = started("setSupportTSHSingleTask");
        assertPage("https://tsh.example.com/panel", "", panel);
        assertEquals("", panel.getData().getQueryParameter("sso_token"));
        // The single-task variant adds FLAG_ACTIVITY_NEW_TASK; masking ignores any other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, panel.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertPage("https://tsh.example.com/closing-account", "", started("signoutAccount"));
        assertPage("https://tsh.example.com/contact", "", started("contactCustomerService"));
    }

    @Test
    public void registerRepaymentRegistersHandler() {
        // Reading the handler before and after shows that the command installed a new one, not
        // just that one exists.
        Repayment before = OperationsSDK.sharedInstance().ticketService().getRepayment();
        Script.send("registerRepayment", "");
        Repayment after = OperationsSDK.sharedInstance().ticketService().getRepayment();
        assertNotNull(after);
        assertNotEquals(before, after);
    }

    @Test
    public void linkOneMessageHandedOverAndMalformedDropped() {
        Script.send("didReceiveLinkOneMessage", "{\"category\":2,\"payload\":\"p1\"}");
        // Truncated JSON and a message without a category are both dropped, so only the first
        // message is recorded.
        Script.send("didReceiveLinkOneMessage", "{\"category\":");
        Script.send("didReceiveLinkOneMessage", "{\"payload\":\"p2\"}");
        List<Object[]> sent = OperationsSDK.linkOneMessages();
        assertEquals(1, sent.size());
        // Category and payload are handed over in that order.
        assertArrayEquals(new Object[]{2, "p1"}, sent.get(0));
    }

    @Test
    public void noticesReportTshCountFreshThenCached() {
        // triggerMessage reports a fresh count with isCache 0, and refreshMessage reports the
        // cached count with isCache 1.
        assertEquals("[onTSHMessageNotice {\"isCache\":0,\"notice\":2}]", Script.send("triggerMessage", "").toString());
        assertEquals("[onTSHMessageNotice {\"isCache\":1,\"notice\":2}]", Script.send("refreshMessage", "").toString());
        // With the count removed from the data, both commands emit nothing.
        GPCStandIn.useData("{}");
        assertEquals("[]", Script.send("refreshMessage", "").toString());
        assertEquals("[]", Script.send("triggerMessage", "").toString());
    }

    @Test
    public void deniedForGoodLeadsToSettingsPage() {
        assertEquals(TEXTS, Script.arg(Script.send("checkPostNotificationsPermission", ""), "showRequestPermissionDialog"));
        // A positive click on the first prompt requests POST_NOTIFICATIONS from the activity.
        Script.send("onPostPermissionPositiveClick", "");
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(Script.activity()).getLastRequestedPermission().requestedPermissions);
        // After a denial, the next check shows the go-to-settings dialog with the same texts.
        Script.answerPermission(false);
        assertEquals(TEXTS, Script.arg(Script.send("checkPostNotificationsPermission", ""), "showGotoSettingDialog"));
        // A positive click now opens the app-details settings page for the app's package.
        Intent settings = started("onPostPermissionPositiveClick");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.projectmg.android", settings.getData().toString());
    }

    @Test
    public void declinedPromptAsksNothingAndGrantedPermissionEndsPrompts() {
        Script.send("checkPostNotificationsPermission", "");
        // A negative click closes the prompt without requesting the permission, and the next check
        // asks again.
        Script.send("onPostPermissionNegativeClick", "");
        assertNull(shadowOf(Script.activity()).getLastRequestedPermission());
        assertNotNull(Script.arg(Script.send("checkPostNotificationsPermission", ""), "showRequestPermissionDialog"));
        Script.send("onPostPermissionPositiveClick", "");
        Script.answerPermission(true);
        // Once the permission is granted, the check emits nothing.
        assertEquals("[]", Script.send("checkPostNotificationsPermission", "").toString());
    }
}

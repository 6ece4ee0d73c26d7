/*
 * Exercises login, account switching, session expiry, SSO tokens, app configuration and
 * activity-result forwarding through Script commands, against the fixed server data in DATA. setUp
 * loads DATA and launches the host before each test. Each test then sends commands in order and
 * reads the emitted events as "name argument" strings, with json() parsing an event's argument.
 * Switching accounts takes two steps: a switch command names the target, and a separate confirm
 * command performs the login. Some steps depend on state the device keeps between calls, such as
 * the stored guest user and the current session.
 */
package com.jalletia.sdk;

import static com.projectmg.android.console.Script.arg;
import static com.projectmg.android.console.Script.chooseAccount;
import static com.projectmg.android.console.Script.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.garbelix.sdk.GPCConfigurationManager;
import com.garbelix.sdk.GPCGameDelegate;
import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCStandIn;
import com.garbelix.sdk.error.GPCException;
import com.jalletia.sdk.wrapper.LoginHelper;
import com.projectmg.android.console.Script;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /** User 500 has Google token tok-b, user 600 the data's passport. */
    static final String DATA = ("{'appConf':{'server_config':{'rawString':'conf','clientIp':'10.0.0.1'}},'passport':'p@x.io',"
            + "'users':{'500':[{'type':'googleplay','key':'tok-b','name':'b@x.io'},{'type':'guest','key':'dev-2'}],"
            + "'600':[{'type':'passport','key':'p@x.io','name':'p@x.io'}]}}").replace('\'', '"');

    /**
     * Shared with AgreementTest through a static import. It fails if the event's argument is
     * missing or is not a JSON object.
     */
    static JSONObject json(List<String> out, String event) throws Exception {
        return new JSONObject(arg(out, event));
    }

    @Before
    public void setUp() {
        GPCStandIn.useData(DATA);
        Script.launch();
    }

    @Test
    public void quickLoginMakesGuestThenKeepsUserAndHearsExpiry() throws Exception {
        JSONObject first = json(send("quickLogin", ""), "onLoginSuc");
        assertEquals("guest", first.getString("loginTypeValue"));
        // With no stored user, the first quick login creates a guest account carrying the device
        // UDID.
        assertEquals(1, first.getInt("accountNewlyCreated"));
        assertEquals(GPCSDK.kungfu().UDID(), first.getString("udid"));
        // Session expiry reports the last login type used.
        assertEquals("{\"lastLoginType\":\"guest\"}", arg(Script.expireSession(), "onSessionExpired"));
        JSONObject again = json(send("quickLogin", ""), "onLoginSuc");
        // The second quick login reuses the same user but issues a new access key.
        assertEquals(first.getString("userId"), again.getString("userId"));
        assertEquals(0, again.getInt("accountNewlyCreated"));
        assertNotEquals(first.getString("accessKey"), again.getString("accessKey"));
    }

    @Test
    public void quickLoginReportsBanAndOtherErrors() throws Exception {
        String id = json(send("quickLogin", ""), "onLoginSuc").getString("userId");
        // Adding the user id to "banned" in the live server data makes the next quick login report
        // a ban instead of success.
        GPCStandIn.data().put("banned", new JSONArray().put(id));
        assertEquals(Collections.singletonList("onAccountBanned"), send("quickLogin", ""));
        GPCStandIn.useData(DATA); // the server forgets the user this device keeps
        // The device still holds the guest user, which the reloaded data no longer knows, so quick
        // login fails with code 110201.
        assertEquals(Collections.singletonList("onQuickLoginFailed 110201"), send("quickLogin", ""));
    }

    @Test
    public void switchFromLoginViewCreatesOrLogsIn() throws Exception {
        // From the login view, a guest switch first asks the host to confirm.
        assertEquals(Collections.singletonList("onSwitchLoginWithOutBoundGPC GUEST"), send("switchLoginInLoginView", "GUEST"));
        JSONObject guest = json(send("switchLoginWithOutBoundGPCConfirm", ""), "onLoginSuc");
        assertEquals(1, guest.getInt("accountNewlyCreated"));
        // Confirming again after the guest login fails with code 110203.
        assertEquals(Collections.singletonList("onLoginFailed 110203"), send("switchLoginWithOutBoundGPCConfirm", ""));

        send("switchLoginInLoginView", "GOOGLE");
        // Choosing no account ends the Google flow without any event.
        assertTrue(chooseAccount(null).isEmpty());
        send("switchLoginInLoginView", "APPLE");
        // Choosing a token that no user holds is announced for confirmation. The confirm then
        // creates a new user, distinct from the guest.
        assertEquals(Collections.singletonList("onSwitchLoginWithOutBoundGPC APPLE"), chooseAccount("tok-new"));
        JSONObject google = json(send("switchLoginWithOutBoundGPCConfirm", ""), "onLoginSuc");
        assertEquals("GOOGLE_PLAY", google.getString("loginType"));
        assertNotEquals(guest.getString("userId"), google.getString("userId"));

        send("switchLoginInLoginView", "GOOGLE");
        // A token already bound to user 500 logs that user in directly, with no confirm step.
        assertEquals("500", json(chooseAccount("tok-b"), "onLoginSuc").getString("userId"));
        // FACE_BOOK produces no event.
        assertTrue(send("switchLoginInLoginView", "FACE_BOOK").isEmpty());
        // Once a user is logged in here, expiry is reported as onSessionExpiredInGame rather than
        // onSessionExpired.
        assertEquals(Collections.singletonList("onSessionExpiredInGame"), Script.expireSession());
    }

    @Test
    public void switchInGameAsksBeforeAnotherUser() throws Exception {
        String guest = json(send("quickLogin", ""), "onLoginSuc").getString("userId");
        // Each in-game switch names the target user id and waits for
        // switchLoginWithBoundGPCConfirm.
        assertEquals(Collections.singletonList("onSwitchLoginWithBoundGPC " + guest), send("switchLoginInGame", "GUEST"));
        // GPC_ACCOUNT resolves to user 600 through the data's passport.
        assertEquals(Collections.singletonList("onSwitchLoginWithBoundGPC 600"), send("switchLoginInGame", "GPC_ACCOUNT"));
        JSONObject passport = json(send("switchLoginWithBoundGPCConfirm", ""), "onLoginSuc");
        assertEquals("passport", passport.getString("loginTypeValue"));
        assertEquals(1, passport.getInt("hasBind"));
        // Switching to the user already logged in reports onSwitchSameAccount and needs no
        // confirm.
        assertEquals(Collections.singletonList("onSwitchSameAccount"), send("switchLoginInGame", "GPC_ACCOUNT"));
    }

    @Test
    public void googleSwitchInGameAsksForAnotherUserNotForItself() throws Exception {
        send("quickLogin", "");
        send("switchLoginInGame", "GOOGLE");
        // Choosing tok-b from the guest session points at user 500, so the host is asked to
        // confirm.
        assertEquals(Collections.singletonList("onSwitchLoginWithBoundGPC 500"), chooseAccount("tok-b"));
        assertEquals("500", json(send("switchLoginWithBoundGPCConfirm", ""), "onLoginSuc").getString("userId"));
        send("switchLoginInGame", "GOOGLE");
        assertEquals(Collections.singletonList("onSwitchSameAccount"), chooseAccount("tok-b"));
    }

    @Test
    public void bindFailureWithoutUnderlyingErrorIsALoginFailure() {
        // Builds the helper directly to call its failure callback with an exception that has no
        // underlying error. The result is reported as a plain login failure carrying the
        // exception's code.
        new LoginHelper(Script.activity().getApplication(), Script.activity())
                .onBindIGGPassportFailed(GPCException.exception("115000"), "");
        assertEquals(Collections.singletonList("onLoginFailed 115000"), Script.events());
    }

    @Test
    public void ssoTokenIsFreshPerRequestUntilSessionInvalidated() throws Exception {
        send("quickLogin", "");
        // Each request returns a new token under the same tag.
        String token = json(send("getSSOToken", "web"), "onGetSSOToken").getString("token");
        JSONObject next = json(send("getSSOToken", "web"), "onGetSSOToken");
        assertEquals("web", next.getString("tag"));
        assertNotEquals(token, next.getString("token"));
        send("serverSessionExpired", "");
        // After serverSessionExpired a reply still arrives, but it carries only the tag and no
        // token.
        assertEquals("{\"tag\":\"web\"}", arg(send("getSSOToken", "web"), "onGetSSOToken"));
    }

    @Test
    public void characterInfoReachesTheGameDelegate() {
        // setupGPCSDK runs first so that the configuration and its game delegate exist.
        send("setupGPCSDK", "1051");
        send("setCharacterInfo", "{\"CharName\":\"Hero\",\"CharId\":\"c9\",\"ServerId\":3}");
        GPCGameDelegate delegate = GPCConfigurationManager.sharedInstance().configuration().getGameDelegate();
        assertEquals("Hero", delegate.getCharacter().getCharName());
        assertEquals("c9", delegate.getCharacter().getCharId());
        assertEquals(3, delegate.getServerInfo().getServerId());
    }

    @Test
    public void appConfFromServerElseBackupElseFailed() throws Exception {
        // With empty data and no earlier success, the config load fails.
        GPCStandIn.useData("{}");
        assertEquals(Collections.singletonList("onLoadAppConfFailed"), send("loadAppConf", ""));
        GPCStandIn.useData(DATA);
        JSONObject conf = json(send("loadAppConf", ""), "onLoadAppConfSuc");
        assertEquals("conf", conf.getString("rawString"));
        assertEquals("10.0.0.1", conf.getString("clientIp"));
        GPCStandIn.useData("{}");
        // With the server data empty again, the config kept from the earlier success is returned.
        // It keeps rawString, adds backupTimeStamp and drops clientIp.
        JSONObject backup = json(send("loadAppConf", ""), "onLoadAppConfSuc");
        assertEquals("conf", backup.getString("rawString"));
        assertTrue(backup.has("backupTimeStamp"));
        assertFalse(backup.has("clientIp"));
    }

    @Test
    public void everyActivityResultReachesTheSdk() {
        // Clears earlier log output so that only lines from this call are scanned.
        ShadowLog.clear();
        SDKImple.shared().onActivityResult(4242, 0, null);
        boolean seen = false;
        // Each forwarded activity result is logged under the "Kungfu" tag with its request code
        // and result code.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Kungfu")) {
            seen |= item.msg.equals("onActivityResult 4242 0");
        }
        assertTrue(seen);
    }
}

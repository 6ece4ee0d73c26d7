package com.jalletia.sdk;

import static com.jalletia.sdk.LoginTest.json;
import static com.projectmg.android.console.Script.chooseAccount;
import static com.projectmg.android.console.Script.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garbelix.sdk.GPCStandIn;
import com.projectmg.android.console.Script;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private String guest;

    @Before
    public void setUp() throws Exception {
        GPCStandIn.useData(LoginTest.DATA.replace("\"passport\":\"p@x.io\",", "\"passport\":\"me@x.io\","));
        Script.launch();
        guest = json(send("quickLogin", ""), "onLoginSuc").getString("userId");
    }

    private static JSONObject profile() throws Exception {
        return json(send("getUserProfile", ""), "onGetUserProfile");
    }

    @Test
    public void profileShowsLoadedUserAndGuestBinding() throws Exception {
        ShadowLog.clear();
        send("loadUserProfile", "");
        // The success log line ends with a trailing space.
        assertEquals("loadUserProfile succ ", ShadowLog.getLogsForTag("AccountHelper").get(0).msg);
        JSONObject p = profile();
        assertEquals(guest, p.getString("gpcId"));
        assertEquals("guest", p.getString("loginType"));
        // A guest profile reports bind state 1; after logging in through Google as user 500, it
        // reports 2.
        assertEquals(1, p.getInt("guest_bind_state"));
        assertEquals(0, p.getInt("is_safe"));

        send("switchLoginInLoginView", "GOOGLE");
        chooseAccount("tok-b");
        p = profile();
        assertEquals("500", p.getString("gpcId"));
        assertEquals(2, p.getInt("guest_bind_state"));
        assertEquals("b@x.io", p.getString("google_apple_account"));
    }

    @Test
    public void bindGoogleAccountFromChooser() throws Exception {
        send("loadUserProfile", "");
        send("bindAccount", "GOOGLE");
        // Answering the chooser with null yields no callbacks.
        assertTrue(chooseAccount(null).isEmpty());
        send("bindAccount", "APPLE");
        List<String> out = chooseAccount("g@x.io");
        assertEquals("onBindSuccess", out.get(0));
        JSONObject p = json(out, "onGetUserProfile");
        assertEquals("g@x.io", p.getString("google_apple_account"));
        assertEquals(1, p.getInt("google_apple_bind_state"));
        assertEquals(1, p.getInt("is_safe"));

        send("bindAccount", "GOOGLE");
        // tok-b already belongs to user 500, so binding it reports onThirdHasBind with that id.
        assertEquals(Collections.singletonList("onThirdHasBind 500"), chooseAccount("tok-b"));
        // After the session expires, binding fails with code 110102, with the server's 401 as
        // subCode.
        send("serverSessionExpired", "");
        send("bindAccount", "GOOGLE");
        assertEquals(Collections.singletonList("onBindFailed {\"code\":\"110102\",\"subCode\":\"401\"}"), chooseAccount("g2@x.io"));
    }

    @Test
    public void bindPassport() throws Exception {
        send("loadUserProfile", "");
        List<String> out = send("bindAccount", "GPC_ACCOUNT");
        assertEquals("onBindSuccess", out.get(0));
        JSONObject p = json(out, "onGetUserProfile");
        assertEquals("me@x.io", p.getString("gpc_account"));
        assertEquals(1, p.getInt("gpc_bind_state"));
        assertEquals(1, p.getInt("is_safe"));

        GPCStandIn.data().put("passport", "p@x.io");
        assertEquals(Collections.singletonList("onGPCHasBind 600"), send("bindAccount", "GPC_ACCOUNT"));
        // With no passport at all, the bind fails with 114103.
        GPCStandIn.data().remove("passport");
        assertEquals(Collections.singletonList("onBindFailed {\"code\":\"114103\"}"), send("bindAccount", "GPC_ACCOUNT"));
        // GUEST produces no callback at all.
        assertEquals(Arrays.asList(), send("bindAccount", "GUEST"));
    }
}

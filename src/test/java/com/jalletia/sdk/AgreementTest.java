/*
 * Drives the agreement flow through Script commands against server data built by data(), and
 * checks which events come back. Each test launches the host in setUp, picks the data with
 * GPCStandIn.useData, then sends commands such as setupGPCSDK and agreeAgreement in order. A
 * showAgreement payload appears only when the data's status is 2, and in that case onInitSuc is
 * held back until agreeAgreement is sent. The KR type adds a guardian panel that has to be
 * verified, while the EU type records agree and disagree lists that come back later through
 * getRestoreAssignedAgreements.
 */
package com.jalletia.sdk;

import static com.jalletia.sdk.LoginTest.json;
import static com.projectmg.android.console.Script.arg;
import static com.projectmg.android.console.Script.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garbelix.sdk.GPCStandIn;
import com.projectmg.android.console.Script;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    /** Server data with one agreement file of this status, type and region. */
    private static String data(int status, int type, String region) {
        return "{\"agreement\":{\"status\":" + status + ",\"type\":" + type + ",\"userRegion\":\"" + region + "\","
                + "\"title\":\"T\",\"entryButton\":\"Entry\",\"agreements\":{"
                + "\"tos\":{\"name\":\"Terms\",\"url\":\"u/tos\",\"bold\":true,\"color\":\"#3366ff\"},"
                + "\"pp\":{\"name\":\"Privacy\",\"url\":\"u/pp\"}},"
                + "\"options\":[{\"itemId\":\"7\",\"label\":\"Read #tos#\"}],\"needAgree\":[\"tos\"],\"needDisagree\":[],"
                + "\"guardian\":{\"above\":{\"label\":\"Adult\",\"value\":\"A\"},"
                + "\"childhood\":{\"label\":\"Child\",\"value\":\"K\",\"status\":0}}}}";
    }

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from a freshly launched host and sets its
        // own server data afterwards.
        Script.launch();
    }

    @Test
    public void onlyStatusTwoShowsTheAgreementBeforeInit() throws Exception {
        GPCStandIn.useData(data(2, 1, "US"));
        // The second argument is the game id. With status 2, init success is withheld and the
        // agreement panel is shown instead.
        List<String> out = send("setupGPCSDK", "1051");
        assertNull(arg(out, "onInitSuc"));
        JSONObject vo = json(out, "showAgreement");
        assertEquals("T", vo.getString("title"));
        assertEquals("#3366ff", vo.getJSONArray("agreements").getJSONObject(0).getString("color"));
        JSONObject info = vo.getJSONArray("sdk_infos").getJSONObject(0);
        // The #tos# placeholder in the option label is replaced by the tos entry's name, wrapped
        // in colour and bold tags taken from its color and bold fields, with %s markers left for
        // the host to fill. "lable" is the key exactly as the payload spells it.
        assertEquals("Read <color=#3366ff>%s<b>Terms%s</b></color>", info.getString("lable"));
        assertEquals("7", info.getString("item_id"));
        assertEquals("u/tos", info.getString("url"));
        assertEquals("[\"tos\"]", vo.getJSONArray("agree_items").toString());
        // Agreeing with an empty argument releases the withheld init success.
        assertNotNull(arg(send("agreeAgreement", ""), "onInitSuc"));

        // Statuses 1 and 3 skip the panel, and init succeeds at once with the data's region as
        // user_region.
        for (int status : new int[] {1, 3}) {
            GPCStandIn.useData(data(status, 1, "US"));
            out = send("setupGPCSDK", "1051");
            assertNull(arg(out, "showAgreement"));
            assertEquals("US", json(out, "onInitSuc").getString("user_region"));
        }
    }

    @Test
    public void krChildhoodPanelVerifiesThenAgreementCompletesInit() throws Exception {
        GPCStandIn.useData(data(2, 2, "KR"));
        JSONObject vo = json(send("setupGPCSDK", "1051"), "showAgreement");
        // Type 2 with region KR sets need_verifiy to 1 and passes the guardian labels under above
        // and child_hood.
        assertEquals(1, vo.getInt("need_verifiy"));
        assertEquals("Adult", vo.getString("above"));
        assertEquals("Child", vo.getString("child_hood"));
        // The first showChildHood updates the child label and then selects. The verified state
        // lasts for the rest of the test.
        assertEquals(Arrays.asList("updateKRChildLabel Child", "selectChildHood"), send("showChildHood", ""));
        // Verified now: the next call selects at once.
        assertEquals(Collections.singletonList("selectChildHood"), send("showChildHood", ""));
        // In the KR flow, agreeAgreement takes "1" as its argument.
        assertNotNull(arg(send("agreeAgreement", "1"), "onInitSuc"));

        // Without options the guardian verification and the lists still reach the host.
        GPCStandIn.useData(data(2, 2, "KR").replace("\"options\":[{\"itemId\":\"7\",\"label\":\"Read #tos#\"}],", ""));
        vo = json(send("setupGPCSDK", "1051"), "showAgreement");
        assertEquals(1, vo.getInt("need_verifiy"));
        assertEquals("Child", vo.getString("child_hood"));
        assertEquals("[\"tos\"]", vo.getJSONArray("agree_items").toString());
    }

    @Test
    public void euChoiceIsSignedAtLoginAndRestored() throws Exception {
        GPCStandIn.useData(data(2, 3, "EU"));
        assertNotNull(arg(send("setupGPCSDK", "1051"), "showAgreement"));
        // Before any login nothing has been stored, so restoring reports failure.
        assertEquals(Collections.singletonList("onGetRestoreAgreeMentInfoFailed"), send("getRestoreAssignedAgreements", ""));
        // For EU the argument is a JSON object with agree and disagree keys. The choice is kept
        // until quickLogin, which signs it with the user.
        assertNotNull(arg(send("agreeAgreement", "{\"agree\":\"tos\",\"disagree\":\"pp\"}"), "onInitSuc"));
        assertNotNull(arg(send("quickLogin", ""), "onLoginSuc"));

        // A second setup after login finds the choice already signed and goes straight to init
        // success.
        List<String> out = send("setupGPCSDK", "1051");
        assertNull(arg(out, "showAgreement"));
        assertNotNull(arg(out, "onInitSuc"));
        JSONObject vo = json(send("getRestoreAssignedAgreements", ""), "onGetRestoreAgreeMentInfo");
        // entryName is taken from the data's entryButton field.
        assertEquals("Entry", vo.getString("entryName"));
        assertEquals("[\"tos\"]", vo.getJSONArray("agree_items").toString());
        assertEquals("[\"pp\"]", vo.getJSONArray("disagree_items").toString());
    }

    @Test
    public void updateUserContentRecordsListsOrReportsRefusal() throws Exception {
        // Status 1 shows no panel, and updateUserContent works here without setupGPCSDK.
        GPCStandIn.useData(data(1, 3, "EU"));
        assertEquals(Collections.singletonList("updateUserContentSuc"),
                send("updateUserContent", "{\"agree\":\"a,b\",\"disagree\":\"c\"}"));
        JSONObject vo = json(send("getRestoreAssignedAgreements", ""), "onGetRestoreAgreeMentInfo");
        assertEquals("[\"a\",\"b\"]", vo.getJSONArray("agree_items").toString());
        assertEquals("[\"c\"]", vo.getJSONArray("disagree_items").toString());
        // A missing key is only logged.
        assertEquals(Collections.emptyList(), send("updateUserContent", "{\"agree\":\"a\"}"));

        // With empty server data the update fails. The event carries a detail after its name, so
        // only the prefix is checked.
        GPCStandIn.useData("{}");
        List<String> out = send("updateUserContent", "{\"agree\":\"a\",\"disagree\":\"\"}");
        assertEquals(1, out.size());
        assertTrue(out.get(0).startsWith("updateUserContentFailed "));
    }
}

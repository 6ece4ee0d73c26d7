/*
 * Unit checks for helper classes called directly rather than through Script commands: event
 * collection, permission requests, storage upload URLs, unique file names and Utils conversions.
 * Results are read from return values or from ShadowLog. logs() collects the messages for one tag
 * and then clears the log, so each read sees only lines written since the previous one.
 */
package com.jalletia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.garbelix.sdk.GPCStandIn;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.storage.bean.GPCStorageFileV2;
import com.garbelix.sdk.storage.bean.GPCStorageShelfTimeV2;
import com.garbelix.sdk.storage.bean.GPCStorageUpload;
import com.jalletia.sdk.utils.PermissionsHelper;
import com.jalletia.sdk.utils.Utils;
import com.jalletia.sdk.wrapper.EventCollectionHelper;
import com.projectmg.android.console.Script;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        // Clears the log for every tag, not only the one just read.
        ShadowLog.clear();
        return out;
    }

    @Test
    public void eventCollectionPushesAfterInit() {
        EventCollectionHelper helper = new EventCollectionHelper();
        String event = "{\"name\":\"account.login\",\"value\":\"{\\\"k\\\":\\\"v\\\"}\"}";
        helper.push(event);
        // Before init, a push logs nothing.
        assertEquals(0, logs("GPCEventCollector").size());
        helper.init();
        helper.push(event);
        helper.push("{\"name\":\"account.logout\"}");
        List<String> pushed = logs("GPCEventCollector");
        // The last logged line comes from the login event, because the push without a value adds
        // no later line. The login's value string is parsed into a map and logged at the IMPORTANT
        // level.
        assertEquals("push account.login IMPORTANT {k=v}", pushed.get(pushed.size() - 1));
    }

    @Test
    public void permissionGrantedOrRequested() {
        Activity activity = Script.launch().get();
        final List<String> answers = new ArrayList<>();
        PermissionsHelper.OnCallback callback = new PermissionsHelper.OnCallback() {
            public void onGranted() { answers.add("granted"); }
            public void onDeny() { answers.add("deny"); }
            public void onBuildVersionUnderM() { answers.add("underM"); }
        };
        PermissionsHelper helper = new PermissionsHelper();
        String camera = Manifest.permission.CAMERA;
        // With the camera permission denied, each check returns false and sends a new request,
        // each with its own request code.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(camera);
        assertFalse(helper.checkSelfPermission(activity, camera, callback));
        int first = shadowOf(activity).getLastRequestedPermission().requestCode;
        assertFalse(helper.checkSelfPermission(activity, camera, callback));
        int second = shadowOf(activity).getLastRequestedPermission().requestCode;
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        helper.onRequestPermissionsResult(first, new String[]{camera}, granted);
        // The second request code receives an empty grant array before its granted result.
        helper.onRequestPermissionsResult(second, new String[]{camera}, new int[0]);
        helper.onRequestPermissionsResult(second, new String[]{camera}, granted);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        // Once the permission is granted, the check returns true without sending a request.
        assertTrue(helper.checkSelfPermission(activity, camera, callback));
        assertTrue(first != second);
        assertEquals("[deny, granted, granted]", answers.toString());
    }

    @Test
    public void storageUploadUrls() {
        GPCStandIn.useData("{\"statics\":{\"statics-global\":\"https://st.test\"}}");
        long t = 1700000000000L; // 2023-11-14 22:13:20 UTC
        // With a shelf time, the path uses the data_3days folder, the date and hour derived from
        // t, and the id prefixed to the file name. Without a shelf time, the path uses protracted,
        // a 1051 segment, the id, year, month-day and hour folders, and the bare file name.
        assertEquals("https://st.test/storage/data_3days/20231114/17/1051abc.u.png",
                new GPCStorageUpload("/f", "u.png", "s", "1051abc", t, GPCStorageShelfTimeV2.THREE_DAYS).url());
        assertEquals("https://st.test/storage/protracted/1051/1051abc/2023/1114/17/u.png",
                new GPCStorageUpload("/f", "u.png", "s", "1051abc", t, null).url());
    }

    @Test
    public void uniqueFileNameKeepsLastExtensionAndIsCached() {
        GPCStorageFileV2 file = new GPCStorageFileV2("a.tar.gz", "/a", null);
        String name = file.getUniqueFileName();
        // Only the part after the last dot is kept as the extension: "a.tar.gz" gives 32 hex
        // digits followed by ".gz".
        assertTrue(name, name.matches("[0-9a-f]{32}\\.gz"));
        file.setFileName("b.png");
        // The name is computed once and cached, so renaming the file afterwards does not change
        // it.
        assertEquals(name, file.getUniqueFileName());
        // A name with no dot gets no extension.
        assertTrue(new GPCStorageFileV2("readme", "/r", null).getUniqueFileName().matches("[0-9a-f]{32}"));
    }

    @Test
    public void utilsMapsAndCodes() {
        // Copying into a TreeMap fixes the key order of the printed map. Text that is not JSON
        // gives an empty map instead of an exception.
        assertEquals("{a=x, n=1}", new java.util.TreeMap<>(Utils.jsonStrToMap("{\"a\":\"x\",\"n\":1}")).toString());
        assertTrue(Utils.jsonStrToMap("not json").isEmpty());
        GPCException e = GPCException.exception("250102", "32").underlyingException(
                GPCException.exception("200", "7").underlyingException(GPCException.exception("4000")));
        // Trace: 250102-32 comes from the outer exception, then 7, the second part of the next
        // level, is appended. Neither 200 nor the innermost 4000 appears. A single exception
        // yields just its code.
        assertEquals("250102-32-7", Utils.getUnderlyingException(e));
        assertEquals("4000", Utils.getUnderlyingException(GPCException.exception("4000")));
    }
}

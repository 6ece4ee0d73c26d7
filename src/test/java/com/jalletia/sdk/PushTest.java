package com.jalletia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garbelix.sdk.GPCStandIn;
import com.garbelix.sdk.push.GPCFCMMessagingService;
import com.garbelix.sdk.push.GPCMessageMarker;
import com.projectmg.android.R;
import com.projectmg.android.console.Script;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Before
    public void start() {
        GPCStandIn.useData("{}");
        Script.launch();
    }

    /**
     * Returns the most recently posted notification; with none posted, get(-1) throws
     * IndexOutOfBoundsException rather than returning null.
     */
    private static Notification last() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        return all.get(all.size() - 1);
    }

    @Test
    public void gpcPushNotifiesAndOpeningMarksMessage() {
        Script.push(Map.of("gpc_msg_id", "m1", "body", "Hi"));
        assertEquals("[# notify Project MG | Hi]", Script.device().toString());
        Notification n = last();
        assertEquals(R.drawable.icon_small_notification, n.getSmallIcon().getResId());
        assertEquals(R.drawable.mg_logo, n.getLargeIcon().getResId());
        // The intent wrapped in the notification's PendingIntent, i.e. what a tap would deliver to
        // the app.
        Intent content = shadowOf(n.contentIntent).getSavedIntent();
        assertFalse(GPCMessageMarker.openedMessageIds().contains("m1"));
        // Delivering that intent to the running activity is what must record m1 as opened; the
        // check just before proves it was not marked at push time.
        Script.newIntent(content);
        assertTrue(GPCMessageMarker.openedMessageIds().contains("m1"));
        // The expected record holds only this second notice, so a message still notifies after an
        // earlier one was opened.
        Script.push(Map.of("gpc_msg_id", "m2", "body", "Later"));
        assertEquals("[# notify Project MG | Later]", Script.device().toString());
    }

    @Test
    public void operationsPushShowsItsOwnMessage() {
        Script.push(Map.of("ops_title", "Sale", "ops_body", "Now"));
        assertEquals("[# notify Sale | Now]", Script.device().toString());
        assertEquals(R.drawable.icon_small_notification, last().getSmallIcon().getResId());
        assertEquals(R.drawable.mg_logo, last().getLargeIcon().getResId());
    }

    @Test
    public void newTokenKeptAndGivenToAppsFlyer() {
        Script.newToken("tok-1");
        assertEquals("tok-1", GPCFCMMessagingService.registeredToken());
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").stream()
                .anyMatch(l -> l.msg.equals("updateServerUninstallToken tok-1")));
    }
}

/*
 * Feeds push payloads straight into NotificationManage.messageArrived and counts what the shadow
 * NotificationManager holds afterwards. Each payload is a one-element JSON array built by message.
 * Its custom_property is itself a JSON string carrying the type and value that must land on the
 * notification's intent. Repeated ids, delayed show times and the settings switch are each checked
 * by the number of notifications posted.
 */
package com.jalsalia.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.prisavia.jalsalia.activity.NotificationActionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPendingIntent;

import java.time.Duration;

/**
 * Push messages in the purchase program: the SDK hands an arrived message to the callback that the
 * program's Application registers, which posts a notification opening NotificationActionActivity
 * with the message's type and value; a repeated push id shows nothing, a later show time waits,
 * and a user who turned notices off on the settings screen gets none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchasePushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only the push id, group id and show time vary. custom_property is escaped twice because it
     * is a JSON string inside the JSON; after both parses it gives type 5 and value brand-9.
     */
    private static String message(String pushId, String groupId, long showTime) {
        return "[{\"push_id\":\"" + pushId + "\",\"group_id\":\"" + groupId + "\",\"msg_type\":3,\"content\":\"sale\","
                + "\"title\":\"news\",\"showTime\":" + showTime + ",\"expiredTime\":0,"
                + "\"custom_property\":\"{\\\"type\\\":5,\\\"value\\\":\\\"brand-9\\\"}\"}]";
    }

    private int shown() {
        // Counts the notifications currently posted through the shadow manager, across all ids.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void aMessageBecomesANotificationThatOpensTheActionScreenOnce() {
        NotificationManage.messageArrived(app, message("p1", "g1", 0));
        assertEquals(1, shown());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The shadow pending intent keeps the intent it was built from, so its target and extras
        // can be read back.
        ShadowPendingIntent pending = shadowOf(notification.contentIntent);
        Intent intent = pending.getSavedIntent();
        assertEquals(NotificationActionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("type", -1));
        assertEquals("brand-9", intent.getStringExtra("value"));
        assertEquals("p1", intent.getStringExtra("push_id"));

        // Same push id p1 with a different group id, yet the count stays 1, so repeats are told
        // apart by push id and not by group.
        NotificationManage.messageArrived(app, message("p1", "g2", 0));
        assertEquals("a repeated push id shows only once", 1, shown());
    }

    @Test
    public void aLaterShowTimeWaitsForItsTime() {
        // A show time one minute ahead posts nothing at once.
        NotificationManage.messageArrived(app, message("p2", "g3", System.currentTimeMillis() + 60000));
        assertEquals(0, shown());
        // Running the paused main looper forward 61 seconds runs the delayed post, one second past
        // the show time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(1, shown());
    }

    @Test
    public void noticesTurnedOffInTheSettingsShowNothing() {
        // The real settings screen is built so that its switch, not a direct preference write, is
        // what turns notices off.
        android.app.Activity settings = org.robolectric.Robolectric.buildActivity(
                com.prisavia.jalsalia.newactivity.SettingActivity.class).setup().get();
        android.widget.CompoundButton accept = (android.widget.CompoundButton) settings.findViewById(com.prisavia.jalsalia.R.id.acceptNotice);
        // Notices start switched on.
        assertEquals(true, accept.isChecked());
        accept.setChecked(false);
        NotificationManage.messageArrived(app, message("p3", "g4", 0));
        assertEquals(0, shown());
    }
}

/*
 * One MQTTService is created and used for both pushes. notificationsAfterAPush feeds it a message
 * and counts the notifications the NotificationManager holds. The count covers everything posted
 * so far, so 0 while the switch is off and then 1 means only the second push showed. The second
 * screen is new, and its single tap turns the pushes on again, so the off state outlived the first
 * screen.
 */
package com.jalsalia.vshhc.mine;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.push.mqtt.MQTTService;
import com.jalsalia.vshhc.mine.activity.SettingPushActivity;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push settings: the switch turns the pushes off, so that a push that arrives no longer becomes a
 * notification, and tells the caller that it changed; turned on again, the pushes show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class PushSettingTest {

    /**
     * Delivers one push straight through the service's messageArrived callback, with no broker,
     * then idles and returns how many notifications the shadow NotificationManager holds.
     */
    private static int notificationsAfterAPush(MQTTService service) throws Exception {
        // A JSON array with one message whose custom_property is itself an escaped JSON string;
        // its value field is JSON escaped once more.
        String push = "[{\"title\":\"上新\",\"content\":\"新品到货\","
                + "\"custom_property\":\"{\\\"type\\\":4,\\\"value\\\":\\\"{\\\\\\\"id\\\\\\\":\\\\\\\"6001\\\\\\\"}\\\"}\"}]";
        service.messageArrived("push", new MqttMessage(push.getBytes(StandardCharsets.UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) FlowerApplication.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // size() counts every notification still posted, not only the one from this push.
        return shadowOf(nm).size();
    }

    @Test
    public void theSwitchStopsThePushesAndTellsTheCaller() throws Exception {
        MQTTService service = Robolectric.buildService(MQTTService.class).create().get();
        SettingPushActivity settings = Robolectric.buildActivity(SettingPushActivity.class).setup().get();
        TextView toggle = (TextView) settings.findViewById(R.id.tv_setting_notification_permission);
        assertEquals(settings.getString(R.string.goods_push_opened), toggle.getText().toString());
        // One tap switches the label from the opened text to the closed text.
        toggle.performClick();
        assertEquals(settings.getString(R.string.goods_push_closed), toggle.getText().toString());
        assertEquals(0, notificationsAfterAPush(service));

        // The left title button closes the settings and sets the result.
        settings.findViewById(R.id.titlebar_left_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        SettingPushActivity again = Robolectric.buildActivity(SettingPushActivity.class).setup().get();
        again.findViewById(R.id.tv_setting_notification_permission).performClick();
        // The earlier push posted none, so this single one comes from the push just sent.
        assertEquals(1, notificationsAfterAPush(service));
    }
}

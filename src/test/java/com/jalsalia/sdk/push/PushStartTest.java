package com.jalsalia.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralvevo.jalsalia.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchase program's push start: the Application registers the device with the push server
 * (under the setting jalsalia.api.host), asks which delivery mode to use and starts the long
 * connection (MQTT); a mode of "pull" that the server sets, once fetched, makes the next start
 * poll over HTTP instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PushStartTest {

    private static final String MODE = "/notification/apns/message_delivery_mode";

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /** The services started since the last look, oldest first. */
    private List<String> startedServices() {
        List<String> started = new ArrayList<String>();
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (next.getComponent() != null) {
                started.add(next.getComponent().getClassName() + (next.getAction() == null ? "" : " " + next.getAction()));
            }
        }
        return started;
    }

    private String mode() {
        return app.getSharedPreferences(NotificationManage.PREFERENCES_NAME_STRING, 0).getString(NotificationManage.PUSH_MODE, null);
    }

    @Test
    public void theStartRegistersTheDeviceAsksTheModeAndConnects() throws Exception {
        assertTrue("no registration", LocalServer.await(true, () -> !LocalServer.requests("/notification/apns/device_reg").isEmpty()));
        String registration = LocalServer.requests("/notification/apns/device_reg").get(0);
        assertTrue(registration, registration.contains("status=1") && registration.contains("device_token="));
        assertTrue("the mode was not asked", LocalServer.await(true, () -> !LocalServer.requests(MODE).isEmpty()));
        assertTrue(startedServices().contains(MqttService.class.getName()));
    }

    @Test
    public void aPullModeFromTheServerPollsFromTheNextStart() throws Exception {
        // the start's own answer ("{}", no known mode) is stored first
        assertTrue(LocalServer.await(true, () -> mode() != null));
        startedServices();
        LocalServer.answer(MODE, 200, "pull");
        app.getSharedPreferences(NotificationManage.PREFERENCES_NAME_STRING, 0).edit()
                .remove(NotificationManage.LAST_GET_TIME).commit();

        NotificationManage.startPushService(app);
        assertTrue(LocalServer.await(true, () -> "pull".equals(mode())));
        startedServices();
        NotificationManage.startPushService(app);
        assertEquals(List.of(VipsHttpPushService.class.getName() + " com.jalsalia.pushClient.REGISTER"), startedServices());
    }
}

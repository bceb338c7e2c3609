/*
 * Checks the push service in two ways: through the intent the boot screen starts, and by calling
 * its start command directly with an empty intent. The broker test runs a plain TCP listener that
 * accepts each connection and closes it at once, counting connections on a background thread. It
 * then starts the MQTT service and waits for more connects than a first attempt makes. The
 * class-level setup points the MQTT host property at a port that was free when it was probed.
 */
package com.jalsalia.vshhc.base;

import android.app.Service;
import android.content.Intent;

import com.jalsalia.vshhc.BootActivity;
import com.jalsalia.vshhc.base.push.mqtt.Constants;
import com.jalsalia.vshhc.base.push.mqtt.MQTTService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.URI;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push service: the boot starts it with its "push" action; a start without that action
 * registers nothing and asks not to be restarted. The push connection that it starts tries the
 * broker again when the first connect is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class FlowerServiceTest {

    @Test
    public void theBootStartsThePushServiceWithItsAction() {
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        Intent started = shadowOf(boot).getNextStartedService();
        assertEquals(FlowerService.class.getName(), started.getComponent().getClassName());
        assertEquals("push", started.getAction());

        FlowerService service = Robolectric.buildService(FlowerService.class).create().get();
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent(), 0, 1));
        assertNull(shadowOf(service).getNextStartedService());
        service.onDestroy();
    }

    @BeforeClass
    public static void pushBrokerOnAFreePort() throws Exception {
        // Port 0 lets the system pick a free port; the socket closes at the end of the block, so
        // the broker test can bind that port later.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("jalsalia.mqtt.host", "tcp://localhost:" + free.getLocalPort());
        }
    }

    @Test
    public void aRefusedFirstConnectOfThePushIsTriedAgain() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        // The port is read back from the configured broker address, so the listener binds where
        // the service connects.
        int port = URI.create(Constants.MQTT_SERVICE).getPort();
        try (ServerSocket broker = new ServerSocket(port, 50, InetAddress.getByName("localhost"))) {
            new Thread(() -> {
                while (true) {
                    // Each accepted socket closes at once, which refuses the MQTT handshake;
                    // closing the broker socket makes accept throw, and that ends the thread.
                    try (Socket refused = broker.accept()) {
                        tries.incrementAndGet();
                    } catch (Exception closed) {
                        return;
                    }
                }
            }).start();
            MQTTService service = Robolectric.buildService(MQTTService.class).create().get();
            service.onStartCommand(new Intent(), 0, 1);
            // Each connect knocks twice (MQTT 3.1.1, then 3.1); the retry comes 10 s after the first.
            for (int i = 0; i < 150 && tries.get() <= 2; i++) {
                // Waits up to 150 × 100 ms, which is 15 s and covers the 10 s retry delay; more
                // than 2 tries shows that a second connect took place.
                Thread.sleep(100);
            }
            assertTrue(String.valueOf(tries.get()), tries.get() > 2);
        }
    }
}

package com.jalsalia.vshhc.base;

import android.app.Service;
import android.content.Intent;

import com.jalsalia.vshhc.BootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push service: the boot starts it with its "push" action; a start without that action
 * registers nothing and asks not to be restarted.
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
}

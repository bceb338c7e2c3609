package com.jalsalia.vshhc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.cart.FakeApiServer;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.model.ADCacheMachine;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.sale.activity.MainActivity;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Boot with the ad countdown: the boot asks for the boot ad; when its picture is kept and it is in
 * its time, the ad shows with a countdown that leads on when it runs out, and a tap on the ad leads
 * home as coming from the ad; an ad out of its time is not shown and the boot leads on after the
 * splash, once even when the boot screen was recreated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class BootAdTest {

    private static final String PICTURE = "http://localhost/boot-ad.png";
    private final FakeApiServer server = new FakeApiServer();
    private final ADCacheMachine cache = new ADCacheMachine();

    @Before
    public void setUp() {
        server.install();
        cache.saveToDisk(Bitmap.createBitmap(4, 8, Bitmap.Config.ARGB_8888), PICTURE);
        // The slide help of this version has been seen: the boot leads home.
        SharePreferencesUtil.saveString("need_slide_help_activity", BuildConfig.VERSION_NAME);
    }

    @After
    public void tearDown() {
        new File(cache.getPicPath(PICTURE)).delete();
    }

    private void bootAd(String expire) {
        server.answer("zoneId=543", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"imgFullPath\":\"" + PICTURE + "\",\"showtime\":\"3\","
                + "\"activate_time\":\"2000-01-01 01:00:00\",\"expire_time\":\"" + expire + "\",\"gomethod\":\"2\",\"url\":\"http://localhost/a\"}]}");
    }

    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theKeptAdShowsWithItsCountdownThenTheBootLeadsOn() {
        bootAd("2999-01-01 01:00:00");
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        wait(2600);
        assertTrue(server.lastUrlContaining("zoneId=543") != null);
        assertEquals(View.VISIBLE, boot.findViewById(R.id.skip_btn).getVisibility());
        assertFalse(boot.isFinishing());
        wait(1000);
        assertTrue(((TextView) boot.findViewById(R.id.countdown_time)).getText().toString().endsWith("跳过"));
        wait(5000);
        assertTrue(boot.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(boot).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTapOnTheAdLeadsHomeAsFromTheAd() {
        bootAd("2999-01-01 01:00:00");
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        wait(2600);
        boot.findViewById(R.id.ad_img).performClick();
        assertTrue(boot.isFinishing());
        Intent home = shadowOf(boot).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("key_intent_data", false));
    }

    @Test
    public void anAdOutOfItsTimeIsNotShown() {
        bootAd("2001-01-01 01:00:00");
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        wait(2600);
        assertTrue(boot.isFinishing());
        assertFalse(shadowOf(boot).getNextStartedActivity().getBooleanExtra("key_intent_data", false));
    }

    @Test
    public void aRecreatedBootLeadsHomeOnce() {
        bootAd("2001-01-01 01:00:00");
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().recreate().get();
        wait(2600);
        assertEquals(MainActivity.class.getName(), shadowOf(boot).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(boot).getNextStartedActivity());
    }
}

/*
 * Opens ActivateCouponActivity through Coupon.enterActivateCoupon with a recording Caller. It
 * checks the request, the on-screen result and which callback the caller gets. The screen is held
 * as an ActivityController so a test can drive it to destroy, which is when the caller hears the
 * outcome. tearDown destroys it only if the test did not. submit types a serial, taps the submit
 * view and idles the main looper.
 */
package com.synerel.sdk.vippms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.vippms.control.callback.ActivateCouponCallback;
import com.synerel.sdk.vippms.control.callback.ActivatedCouponInfo;
import com.synerel.sdk.vippms.ui.activity.ActivateCouponActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Activating a coupon by its serial: the activate screen opened for a caller, the serial checked
 * and sent, and the activated serials handed back to the caller when the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ActivateCouponJobTest {

    /**
     * Records the outcome the screen reports: activated holds the info passed to
     * onCouponActivated, and canceled is set by onUserCancel.
     */
    private static class Caller implements ActivateCouponCallback {
        ActivatedCouponInfo activated;
        boolean canceled;

        @Override
        public void onCouponActivated(ActivatedCouponInfo activatedCouponInfo) {
            activated = activatedCouponInfo;
        }

        @Override
        public void onUserCancel() {
            canceled = true;
        }
    }

    private FakeApiServer server;
    private Caller caller;
    /**
     * A controller rather than the activity, so tests can run pause, stop and destroy and then
     * read what the caller received.
     */
    private ActivityController<ActivateCouponActivity> screen;

    @Before
    public void setUp() {
        Session.init();
        UserEntity user = new UserEntity();
        user.userToken = "token-1";
        user.userSecret = "secret-1";
        user.type = 1;
        UserEntityKeeper.writeAccessToken(user);
        server = new FakeApiServer().install();

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        caller = new Caller();
        Coupon.enterActivateCoupon(from, caller);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ActivateCouponActivity.class.getName(), started.getComponent().getClassName());
        screen = Robolectric.buildActivity(ActivateCouponActivity.class, started).setup();
    }

    @After
    public void tearDown() {
        // Tests that already closed the screen are not destroyed a second time.
        if (!screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
    }

    private void submit(String serial) {
        ((EditText) screen.get().findViewById(R.id.coupon_activate_sn_tv)).setText(serial);
        screen.get().findViewById(R.id.coupon_activate_submit_v).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anActivatedSerialReachesTheCallerWhenTheScreenCloses() {
        server.answer("activate_coupon", "{\"code\":200,\"msg\":\"ok\"}");
        submit("ABC123");

        // The serial goes unchanged into the POST body as couponSn.
        assertEquals("ABC123", String.valueOf(server.postBodies.get(0).get("couponSn")));
        assertTrue(server.lastUrlContaining("activate_coupon") != null);
        // After a success the serial field is emptied.
        assertEquals("", ((EditText) screen.get().findViewById(R.id.coupon_activate_sn_tv)).getText().toString());

        // Closing the screen hands the caller a list holding the one activated serial, and no
        // cancel.
        screen.pause().stop().destroy();
        assertEquals(1, caller.activated.couponSns.size());
        assertEquals("ABC123", caller.activated.couponSns.get(0));
        assertFalse(caller.canceled);
    }

    @Test
    public void aSerialWithOtherCharactersIsRefusedWithoutARequest() {
        // The hyphen falls outside the accepted characters, so the invalid-serial view shows and
        // the server records no URL at all.
        submit("AB-12");

        assertTrue(server.urls.isEmpty());
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.coupon_activate_invalid_sn_v).getVisibility());
    }

    @Test
    public void aSerialTheServerDoesNotKnowIsMarkedInvalidAndTheCallerHearsACancel() {
        // A non-200 body code marks the serial invalid. With nothing activated, closing then
        // reports onUserCancel and leaves activated null.
        server.answer("activate_coupon", "{\"code\":17001,\"msg\":\"unknown serial\"}");
        submit("ZZZ999");

        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.coupon_activate_invalid_sn_v).getVisibility());
        screen.pause().stop().destroy();
        assertNull(caller.activated);
        assertTrue(caller.canceled);
    }
}

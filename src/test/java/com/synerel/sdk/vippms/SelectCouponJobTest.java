/*
 * Walks the v1 coupon choice, PMSSelectActivity, from VipPMS.enterSelectPMS to the caller's
 * callback, and also covers the load-failure state and the Haitao choice. setUp writes a user and
 * installs FakeApiServer with a usable_coupon_list/v1 answer holding one coupon. It then switches
 * VipPMSConfig to the old usable-coupon API and opens the screen. tearDown cancels any coupon left
 * in use and sets the flag back to true. openSelectScreen builds the request from a cart activity
 * with supplier 0 and totals of 150. It idles the looper so the list has loaded before returning.
 */
package com.synerel.sdk.vippms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.cart.Screens;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.vippms.control.callback.SelectPMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.control.callback.VipPMSType;
import com.synerel.sdk.vippms.ui.activity.PMSHaitaoSelectActivity;
import com.synerel.sdk.vippms.ui.activity.PMSSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Picking a coupon for the cart: the coupons the server finds usable for the cart's supplier, one
 * tapped and confirmed, and the choice handed back and kept as the coupon in use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SelectCouponJobTest {

    @Rule
    public final Screens screens = new Screens();

    /**
     * Records the outcome the screen reports: selected holds the info passed to onSelected, and
     * canceled is set by onUserCancel.
     */
    private static class Caller implements SelectPMSCallback {
        SelectPMSInfo selected;
        boolean canceled;

        @Override
        public void onSelected(SelectPMSInfo selectPMSInfo) {
            selected = selectPMSInfo;
        }

        @Override
        public void onUserCancel() {
            canceled = true;
        }
    }

    private FakeApiServer server;
    private Caller caller;
    private PMSSelectActivity screen;

    @Before
    public void setUp() {
        Session.init();
        UserEntity user = new UserEntity();
        user.userToken = "token-1";
        user.userSecret = "secret-1";
        user.type = 1;
        UserEntityKeeper.writeAccessToken(user);
        server = new FakeApiServer().install();
        // A single usable coupon, CP1, with couponFav 10, useLimit 100, type 1 and brand 0; the
        // first test expects the list to show exactly this one row.
        server.answer("usable_coupon_list/v1", "{\"code\":200,\"msg\":\"ok\",\"data\":["
                + "{\"couponSn\":\"CP1\",\"couponFav\":\"10\",\"useLimit\":\"100\",\"usable\":true,\"pmsCouponType\":\"1\","
                + "\"brandId\":\"0\",\"couponName\":\"ten off\"}]}");
        caller = new Caller();
        // The v1 choice (PMSSelectActivity) opens only with the old usable coupon API; the build's default is the v2 one.
        VipPMSConfig.useNewUsableCouponAPI = false;
        screen = openSelectScreen(caller);
    }

    private PMSSelectActivity openSelectScreen(Caller caller) {
        Activity cart = Robolectric.buildActivity(Activity.class).setup().get();
        UsablePMSParam param = new UsablePMSParam();
        // Sent as the supplierId query param, which the first test finds in the request URL.
        param.supplierId = "0";
        param.goodsTotal = "150";
        param.payTotal = "150";
        VipPMS.enterSelectPMS(cart, param, caller);
        Intent started = shadowOf(cart).getNextStartedActivity();
        assertEquals(PMSSelectActivity.class.getName(), started.getComponent().getClassName());
        // Every caller of this helper passes its own Caller, so each screen reports to the
        // instance the test then checks.
        PMSSelectActivity select = screens.open(PMSSelectActivity.class, started);
        // Idling here lets the usable-coupon request be answered and the list filled before the
        // screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return select;
    }

    private void pickFirstCoupon(PMSSelectActivity select) {
        ListView coupons = (ListView) select.findViewById(R.id.coupon_list_lv);
        // performItemClick needs a row view, so one is made from the adapter for position 0; the
        // position and id passed are both 0.
        coupons.performItemClick(coupons.getAdapter().getView(0, null, coupons), 0, 0);
    }

    @After
    public void tearDown() {
        // Clears the coupon kept in use so that getCurrentUsedSelectPMSInfo starts empty in the
        // next test.
        VipPMS.cancelUseQuietly(screen);
        // Sets the flag back to true, its default, so later tests run with the v2 API again.
        VipPMSConfig.useNewUsableCouponAPI = true;
    }

    @Test
    public void theConfirmedCouponIsHandedBackAndKeptInUse() {
        assertTrue(server.lastUrlContaining("usable_coupon_list").contains("supplierId=0"));
        ListView coupons = (ListView) screen.findViewById(R.id.coupon_list_lv);
        assertEquals(1, coupons.getAdapter().getCount());

        pickFirstCoupon(screen);
        // Confirming the tapped coupon hands it to the caller, keeps it as the coupon in use and
        // finishes the screen.
        screen.findViewById(R.id.btn_pms_ok).performClick();

        // brandCoupon carries the serial of the confirmed coupon.
        assertEquals("CP1", caller.selected.brandCoupon);
        assertEquals(VipPMSType.Coupon, VipPMS.getCurrentUsedSelectPMSInfo().getType());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheEmptyStateAndConfirmingPicksNothing() {
        // Drops setUp's answer so the second screen gets only the failure answer.
        server.answers.clear();
        // Code 500 in the body: the list is hidden and noCouponView is shown, so confirming hands
        // back nothing and keeps no coupon in use.
        server.answer("usable_coupon_list/v1", "{\"code\":500,\"msg\":\"busy\"}");
        Caller again = new Caller();
        PMSSelectActivity failed = openSelectScreen(again);

        assertEquals(View.GONE, failed.findViewById(R.id.coupon_list_lv).getVisibility());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.noCouponView).getVisibility());
        failed.findViewById(R.id.btn_pms_ok).performClick();

        assertNull(again.selected);
        assertNull(VipPMS.getCurrentUsedSelectPMSInfo());
    }

    @Test
    public void theHaitaoChoiceShowsNoConfirmThatNothingBinds() {
        Activity checkout = Robolectric.buildActivity(Activity.class).setup().get();
        // The Haitao choice is reached through VipPMSCreator's controller with goods info, not
        // through VipPMS.enterSelectPMS.
        VipPMSCreator.getVipPMSController().enterSelectHaitaoPMS(checkout, new UsablePMSParam(),
                new HaitaoGoodsInfo("G1", "0", "S1", 1), new Caller());
        PMSHaitaoSelectActivity haitao = screens.open(PMSHaitaoSelectActivity.class, shadowOf(checkout).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();

        // The OK view is GONE on this screen, so no confirm can be tapped.
        assertEquals(View.GONE, haitao.findViewById(R.id.btn_pms_ok).getVisibility());
    }
}

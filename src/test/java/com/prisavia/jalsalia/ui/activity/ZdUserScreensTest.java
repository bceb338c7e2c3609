/*
 * Robolectric tests of the favourites and coupon screens. A FakeNetApi subclass records every GET
 * URL, and every POST URL with its params, into calls so checks and failure messages show what was
 * sent. setUp clears the kept user and installs the fake before each test. Coupon tests call
 * signIn first, which logs in through the session controller and keeps the user as the login
 * screen does, so later requests can carry its token. Screens are opened through the program's
 * flows and then built from the intents those flows start.
 */
package com.prisavia.jalsalia.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.home.MainActivity;
import com.prisavia.jalsalia.ui.flow.ZdCouponFlow;
import com.prisavia.jalsalia.ui.fragment.ZdSelectCouponV2Fragment;
import com.prisavia.jalsalia.ui.widget.viewhelper.VaryViewHelper;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.synerel.sdk.api.IHttpCallBack;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's own screens of the zd program: favourites, and the coupon (PMS) admin, select and
 * help screens as the program's coupon flows open them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
public class ZdUserScreensTest {

    /**
     * A new list per test instance, so each test sees only its own calls.
     */
    private final List<String> calls = new ArrayList<String>();

    private final FakeNetApi api = new FakeNetApi() {
        @Override
        public void get(String url, Map<String, String> headerMap, IHttpCallBack callBack) {
            calls.add(url);
            super.get(url, headerMap, callBack);
        }

        @Override
        public void post(String url, Map<String, String> headerMap, Map<String, ?> paramsMap, IHttpCallBack callBack) {
            // Map.toString writes key=value pairs, which lets a check find userToken=tk in the
            // joined text.
            calls.add(url + " " + paramsMap);
            super.post(url, headerMap, paramsMap, callBack);
        }
    };

    @Before
    public void setUp() {
        // Clearing first makes tests without signIn start signed out and gives tests with it a
        // fresh user.
        UserEntityKeeper.clear();
        AQueryCallbackUtil.getConfig().setNetApi(api);
    }

    private void signIn() {
        // The login answer yields user 7 with token tk, which the coupon list check looks for.
        api.answers.put("session/login/v1", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"userId\":\"7\",\"userName\":\"amy\",\"userToken\":\"tk\"}}");
        SessionCreator.getSessionController().login("amy", "pw", "sid", "", new VipAPICallback() {
            @Override
            public void onSuccess(Object user) {
                // As the login screen keeps the signed-in user.
                ((UserEntity) user).setType(2000);
                // The kept user's token tk is what the coupon list request is then expected to
                // send.
                UserEntityKeeper.writeAccessToken((UserEntity) user);
            }
        });
        // Delivers the login answer, so onSuccess has run before signIn returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        // Read from the application's shadow, which also sees activities started with the
        // application context, as enterCoupon is called with.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * findViewsWithText also matches views that merely contain the text, so only views whose text
     * is exactly equal are clicked; each found view is cast to TextView.
     */
    private static void click(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<View>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.equals(((android.widget.TextView) view).getText().toString())) {
                view.performClick();
            }
        }
    }

    @Test
    public void favouritesListOnSaleThenComingGoodsAndCancelOneAfterConfirming() {
        // future lists goods 2 before onSale's goods 1, so the list order checked below comes from
        // the screen and not from the JSON.
        api.answers.put("page=1&", "{\"code\":200,\"msg\":\"ok\",\"data\":{"
                + "\"future\":[{\"goodsId\":2,\"sizeId\":22,\"goodName\":\"裙\"}],"
                + "\"onSale\":[{\"goodsId\":1,\"sizeId\":11,\"goodName\":\"鞋\"}]}}");
        MyFavorListActivity favor = Robolectric.buildActivity(MyFavorListActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, favor.mController.getCount());
        // Goods 1, on sale, comes first even though it follows in the answer.
        assertEquals(1, favor.mController.getItem(0).getGoodsId());

        // The second row's delete button is in sight, and a tap on it asks first.
        View delete = ((RecyclerView) favor.findViewById(R.id.recycler_view)).getChildAt(1).findViewById(R.id.delete);
        // The second row is the coming good (size 22); its delete button must be laid out and in
        // sight.
        assertTrue(delete.isShown() && delete.getWidth() > 0 && delete.getHeight() > 0);
        delete.performClick();
        // The tap only raises a confirm dialog; nothing is sent until its confirm button is
        // clicked.
        click(ShadowDialog.getLatestDialog(), "确定");
        shadowOf(Looper.getMainLooper()).idle();
        // The delete is a POST whose params carry the second row's size id 22.
        assertTrue(api.lastUrl, api.lastUrl.endsWith("favorite/goods/delete/v1"));
        assertEquals("22", api.lastParams.get("sizeId"));
        // One row is left, and it is the on-sale good 1.
        assertEquals(1, favor.mController.getCount());
        assertEquals(1, favor.mController.getItem(0).getGoodsId());
    }

    @Test
    public void refreshingTheFavouritesListsEachGoodOnce() {
        // One good only; after a refresh the count must still be 1, so refreshed rows replace the
        // old ones and are not added to them.
        api.answers.put("user/fav_list", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"onSale\":[{\"goodsId\":1,\"sizeId\":11}]}}");
        MyFavorListActivity favor = Robolectric.buildActivity(MyFavorListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        favor.mController.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, favor.mController.getCount());
    }

    @Test
    public void noFavouritesShowTheEmptyViewThatLeadsHome() {
        api.answers.put("user/fav_list", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"future\":[],\"onSale\":[]}}");
        MyFavorListActivity favor = Robolectric.buildActivity(MyFavorListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With both lists empty this button is shown, and a tap on it starts MainActivity.
        View refresh = favor.findViewById(R.id.empty_refresh);
        assertTrue(refresh.isShown());
        refresh.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void couponAdminShowsThreeTabsAndRetriesAFailedList() {
        signIn();
        // Called with the application, so the admin screen's intent is read from the application
        // shadow.
        CouponCreator.getCouponFlow().enterCoupon(RuntimeEnvironment.getApplication());
        Intent intent = nextStarted();
        assertEquals(ZdPMSAdminActivity.class.getName(), intent.getComponent().getClassName());

        // A code 500 answer before the screen is built drives it into the error state.
        api.answers.put("coupon/list/v1", "{\"code\":500,\"msg\":\"busy\",\"data\":null}");
        ZdPMSAdminActivity admin = Robolectric.buildActivity(ZdPMSAdminActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewPager) admin.findViewById(R.id.layout_pms_viewpager)).getAdapter().getCount());
        // The list request must be sent and must carry the signed-in user's token.
        assertTrue(calls.toString(), calls.toString().contains("coupon/list/v1") && calls.toString().contains("userToken=tk"));
        assertEquals(VaryViewHelper.STATE_ERROR, admin.mViewHelper.mState);

        // With code 200 an empty list counts as data, which the retry must reach.
        api.answers.put("coupon/list/v1", "{\"code\":200,\"msg\":\"ok\",\"data\":[]}");
        // In the error state the current view is the error view, and clicking it retries.
        admin.mViewHelper.getCurrentView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(calls.toString(), VaryViewHelper.STATE_DATA, admin.mViewHelper.mState);
    }

    @Test
    public void selectingACouponOpensTheSelectScreen() {
        signIn();
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        // Started from the plain order activity with an empty param and null for the last
        // argument, so that activity's shadow holds the intent.
        VipPMSCreator.getVipPMSController().enterSelectPMS(order, new UsablePMSParam(), null);
        Intent intent = shadowOf(order).getNextStartedActivity();
        assertEquals(ZdPMSSelectV2Activity.class.getName(), intent.getComponent().getClassName());
        ZdPMSSelectV2Activity select = Robolectric.buildActivity(ZdPMSSelectV2Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Built from the flow's intent, the screen stays open and adds the select fragment under
        // tag "coupon".
        assertFalse(select.isFinishing());
        assertTrue(select.getSupportFragmentManager().findFragmentByTag("coupon") instanceof ZdSelectCouponV2Fragment);
        assertTrue(calls.toString(), calls.toString().contains("usable_coupon_list/v2"));

        ((ZdCouponFlow) CouponCreator.getCouponFlow()).enterCouponHelp(select);
        // The help screen is started from the select screen passed to enterCouponHelp.
        intent = shadowOf(select).getNextStartedActivity();
        assertEquals(ZdPMSHelpActivity.class.getName(), intent.getComponent().getClassName());
        ZdPMSHelpActivity help = Robolectric.buildActivity(ZdPMSHelpActivity.class, intent).setup().get();
        // The title bar's left button finishes the help screen.
        help.onLeftClicked();
        assertTrue(help.isFinishing());
    }

    @Test
    public void theSelectScreenClosesWithoutASelection() {
        // Built without the flow's intent, the screen finishes at once and never adds its
        // fragment.
        ZdPMSSelectV2Activity select = Robolectric.buildActivity(ZdPMSSelectV2Activity.class).setup().get();
        assertTrue(select.isFinishing());
        assertNull(select.getSupportFragmentManager().findFragmentByTag("coupon"));
    }
}

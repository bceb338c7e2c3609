/*
 * Runs jobs of the application across its start screens, home, settings and pay results. Some
 * tests check plain rules through models and helpers with no screen at all. Screen tests build
 * activities with Robolectric and read started intents through `nextStarted`. The start tests
 * share the `guide_version` preference: leaving the guide stores 2, and a stored 2 lets the
 * welcome screen skip the guide.
 */
package com.prisavia.jalsalia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.prisavia.jalsalia.api.model.OrderStateGood;
import com.prisavia.jalsalia.api.model.product.DetailInfoModel;
import com.prisavia.jalsalia.api.model.product.ProductDetailResult;
import com.prisavia.jalsalia.component.StartUpController;
import com.prisavia.jalsalia.component.push.PushCallbackImp;
import com.prisavia.jalsalia.api.model.StartUpModel;
import com.prisavia.jalsalia.factory.FragmentSP;
import com.prisavia.jalsalia.home.GoFragment;
import com.prisavia.jalsalia.home.MainActivity;
import com.prisavia.jalsalia.ui.activity.AppLoginActivity;
import com.prisavia.jalsalia.ui.activity.GuideActivity;
import com.prisavia.jalsalia.ui.activity.SettingActivity;
import com.prisavia.jalsalia.ui.activity.UserCenterActivity;
import com.prisavia.jalsalia.ui.activity.ZdOrderPayFailedActivity;
import com.prisavia.jalsalia.ui.activity.ZdOrderPaySuccessActivity;
import com.prisavia.jalsalia.ui.activity.WelcomeActivity;
import com.prisavia.jalsalia.ui.widget.viewhelper.VaryViewHelper;
import com.prisavia.jalsalia.utility.SharedPreferenceUtil;
import com.prisavia.jalsalia.utility.TimeStatusUtils;
import com.google.gson.Gson;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.warehouse.WareHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The zd program's jobs through its own code: the start (welcome, guide, warehouse choice, home),
 * the home content, and the rules the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
public class ZdJobsTest {

    /**
     * Drains the application's started-intent queue, skipping intents without a component, and
     * returns the first one with a component. It returns null when the queue runs out.
     */
    private static Intent nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void welcomeOpensTheGuideOnTheFirstStart() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Advances the main looper by 9 seconds so the welcome screen's delayed move to its next
        // screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void leavingTheGuideGoesHomeAndTheGuideIsNotShownAgain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.startCurrentActivity();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Leaving the guide stores `guide_version` 2, the same value the home test below presets
        // to skip the guide.
        assertEquals(2, SharedPreferenceUtil.get(guide, "guide_version", 0));
    }

    @Test
    public void welcomeGoesHomeOnceGuideAndWarehouseAreDone() {
        SharedPreferenceUtil.put(RuntimeEnvironment.getApplication(), "guide_version", 2);
        // A warehouse is stored beforehand so the welcome screen has no warehouse choice left to
        // ask for.
        WareHouse.updateWareHouse(RuntimeEnvironment.getApplication(), "VIP_NH", "104104", "广东", "广东");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void homeShowsTheHostScheduleWhenNoPluginGivesOne() {
        // The factory must return `GoFragment` for this id, and the main screen must show the same
        // type as its current fragment.
        Fragment content = FragmentSP.getFragmentSP().createFragment(0x00004e24);
        assertTrue(content instanceof GoFragment);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getCurrentFragment() instanceof GoFragment);
    }

    @Test
    public void serverTimeGapCorrectsTheClock() {
        StartUpModel model = new StartUpModel();
        // Server time is in seconds and set one hour ahead. The gap is in milliseconds.
        model.server_time = System.currentTimeMillis() / 1000 + 3600;
        StartUpController.getInstance().setStartUp(model);
        long gap = TimeStatusUtils.getServiceTimeGap();
        // Trace: `now/1000` drops up to 999 ms and time passes before the gap is read, so the gap
        // can be slightly under 3,600,000 but not over. The lower bound of 3,590,000 leaves room
        // for both.
        assertTrue(gap > 3590 * 1000L && gap <= 3600 * 1000L);
        // The corrected clock is the device time plus the gap, so it runs about an hour ahead.
        assertTrue(TimeStatusUtils.getCurrentRealTime() - System.currentTimeMillis() > 3590 * 1000L);
    }

    @Test
    public void varyViewHelperSwapsTheDataViewAndRetries() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View data = new View(RuntimeEnvironment.getApplication());
        View error = new View(RuntimeEnvironment.getApplication());
        // The data view is the parent's only child, at index 0, which is where the helper swaps
        // views in.
        parent.addView(data);
        // A one-element array lets the anonymous listener count retries.
        final int[] retries = {0};
        VaryViewHelper helper = new VaryViewHelper.Builder().setDataView(data).setErrorView(error)
                .setRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retries[0]++;
                    }
                }).build();
        helper.showErrorView();
        // Showing the error view puts it in the data view's place at index 0.
        assertSame(error, parent.getChildAt(0));
        assertEquals(VaryViewHelper.STATE_ERROR, helper.mState);
        // Clicking the error view runs the refresh listener once.
        error.performClick();
        assertEquals(1, retries[0]);
        helper.showEmptyView();
        // No empty view was given to the builder, and after `showEmptyView` the error view is
        // still at index 0.
        assertSame(error, parent.getChildAt(0));
        helper.showDataView();
        assertSame(data, parent.getChildAt(0));
        assertEquals(VaryViewHelper.STATE_DATA, helper.mState);
    }

    @Test
    public void productInfoRowsFollowTheDetailRules() {
        // The colour attribute has one empty option between two filled ones. The second item
        // property has an empty value.
        String json = "{\"brand_store_name\":\"品牌A\",\"title\":\"T恤\",\"area_output\":\"中国\",\"merchandise_sn\":\"SN1\","
                + "\"attr_spec_props\":[{\"attribute_name\":\"颜色\",\"values\":[{\"option_name\":\"红\"},{\"option_name\":\"\"},{\"option_name\":\"蓝\"}]}],"
                + "\"item_properties\":[{\"name\":\"材质\",\"value\":\"棉\"},{\"name\":\"空\",\"value\":\"\"}]}";
        List<DetailInfoModel> infos = new Gson().fromJson(json, ProductDetailResult.class).getInfos();
        // The checks cover rows 0, 2, 3 and 4. Row 2 joins the colour options with a full-width
        // comma and leaves out the empty one.
        assertEquals(5, infos.size());
        assertEquals("品牌名称", infos.get(0).getType());
        assertEquals("红，蓝", infos.get(2).getName());
        assertEquals("材质", infos.get(3).getType());
        assertEquals("产地", infos.get(4).getType());
    }

    @Test
    public void orderStateGoodsComeInTheResultData() {
        String json = "{\"code\":1,\"data\":[{\"goodId\":\"g1\",\"goodName\":\"鞋\",\"vBrandId\":\"b1\",\"goodTotalPrice\":\"20\"}]}";
        OrderStateGood result = new Gson().fromJson(json, OrderStateGood.class);
        // The goods are read from the result's `data` list. `goodVipPrice` is missing from the
        // JSON, so it reads as null.
        assertEquals(1, result.data.size());
        assertEquals("g1", result.data.get(0).getGoodId());
        assertEquals("b1", result.data.get(0).getVBrandId());
        assertNull(result.data.get(0).getGoodVipPrice());
    }
    @Test
    public void userCenterLeadsToTheAppLoginAndTheSettings() {
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // The user icon leads to the login screen, and the settings button leads to the settings
        // screen.
        center.findViewById(R.id.user_icon_imageView).performClick();
        assertEquals(AppLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        center.findViewById(R.id.app_bar_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void turningNotificationsOffStopsPushNotices() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Right after the settings screen opens, notices are accepted. Unchecking the notification
        // switch makes a new callback refuse them.
        assertTrue(new PushCallbackImp().acceptNotice(setting));
        ((CompoundButton) setting.findViewById(R.id.setting_notification)).setChecked(false);
        assertFalse(new PushCallbackImp().acceptNotice(setting));
    }
    @Test
    public void payResultsOpenTheAppsOwnScreens() {
        // A plain activity serves as the context for both pay results.
        Activity pay = Robolectric.buildActivity(Activity.class).setup().get();
        SDKSupport.getSDKSupport().onPaySuccess(pay);
        assertEquals(ZdOrderPaySuccessActivity.class.getName(), nextStarted().getComponent().getClassName());
        // This flow's failed-result entry takes only the context.
        OrderCreator.getOrderFlow().enterPayFailedResult(pay);
        assertEquals(ZdOrderPayFailedActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}

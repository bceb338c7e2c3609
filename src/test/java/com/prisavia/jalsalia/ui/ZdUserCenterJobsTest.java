/*
 * Robolectric tests of the user center and the screens it opens, sharing one FakeNetApi and one
 * user center activity built in setUp. Each test puts its canned answers into the fake before the
 * screen that asks for them is built or refreshed. It then checks views, toasts and the intents
 * that were started. The log test waits for work done on a pool thread by sleeping briefly and
 * idling the main looper until the toast appears.
 */
package com.prisavia.jalsalia.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.component.switchs.SwitchManager;
import com.prisavia.jalsalia.productdetail.ProductDetailExtra;
import com.prisavia.jalsalia.ui.activity.ProductDetailActivity;
import com.prisavia.jalsalia.ui.activity.RecommendedAppActivity;
import com.prisavia.jalsalia.ui.activity.UserCenterActivity;
import com.prisavia.jalsalia.ui.activity.ZdEggsActivity;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs the user center leads to: my points where the server turns them on, the recommended apps
 * (zone 336) and the eggs screen that sends the user log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
public class ZdUserCenterJobsTest {

    /**
     * Two app entries: the first carries url p9, which the tap test expects back as the product
     * id; the second has no url.
     */
    private static final String APPS = "{\"code\":200,\"msg\":\"ok\",\"data\":["
            + "{\"filename\":\"http://img.example/app1.png\",\"gomethod\":4,\"url\":\"p9\"},"
            + "{\"filename\":\"http://img.example/app2.png\",\"gomethod\":0}]}";

    /**
     * JUnit makes a fresh test instance for each test method, so answers put in one test never
     * reach another.
     */
    private final FakeNetApi api = new FakeNetApi();

    private UserCenterActivity center;

    @Before
    public void setUp() {
        // Installed before the activity is built, so the center's first requests already go to
        // this fake.
        AQueryCallbackUtil.getConfig().setNetApi(api);
        center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // Delivers the answers to the requests made during setup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theOrderEntriesAndTheMenuShowTheirWords() {
        // A separate, visible instance: isShown and a nonzero height need an attached, laid-out
        // window, which the one from setUp lacks.
        UserCenterActivity shown = Robolectric.buildActivity(UserCenterActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each id is cast to TextView, so each must name a TextView in the layout or the cast
        // throws.
        for (int id : new int[] {R.id.linear_account_order_pre_pay, R.id.linear_account_order_all, R.id.subscribe_layout,
                R.id.coupons_layout, R.id.user_login_tip}) {
            TextView entry = (TextView) shown.findViewById(id);
            // All three must hold for every entry: shown, laid out with height, and with nonempty
            // text.
            assertTrue(entry.isShown() && entry.getHeight() > 0 && entry.getText().length() > 0);
        }
    }

    @Test
    public void theServersPointsSwitchShowsMyPoints() {
        api.answers.put("enable_point", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"switchName\":\"enable_point\",\"switchValue\":true}]}");
        // Idling next delivers the switch answer, so the state is stored before the next screen is
        // built.
        SwitchManager.requestSwitchStates();
        shadowOf(Looper.getMainLooper()).idle();
        // Built after the switch state arrived, so its setup sees the points switch on.
        UserCenterActivity shown = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.coin_layout).getVisibility());
    }

    /**
     * Callers must put the zone 336 answer in first; the final idle delivers it before the screen
     * is returned.
     */
    private RecommendedAppActivity openRecommendedApps() {
        center.findViewById(R.id.recommendedapp_layout).performClick();
        // The recommended apps screen is started from the center activity itself, so its own
        // shadow holds the intent.
        Intent intent = shadowOf(center).getNextStartedActivity();
        assertEquals(RecommendedAppActivity.class.getName(), intent.getComponent().getClassName());
        RecommendedAppActivity apps = Robolectric.buildActivity(RecommendedAppActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return apps;
    }

    @Test
    public void recommendedAppsAreListedAndATapOpensTheAppsProduct() {
        api.answers.put("zoneId=336", APPS);
        RecommendedAppActivity apps = openRecommendedApps();
        GridView grid = (GridView) apps.findViewById(R.id.recommendapp_gridview);
        // The two entries in APPS give an adapter count of 2.
        assertEquals(2, grid.getAdapter().getCount());

        // A null view and position 0 tap the first app, the one whose url is p9.
        grid.performItemClick(null, 0, 0);
        Intent detail = shadowOf(apps).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p9", detail.getStringExtra(ProductDetailExtra.PRODUCT_ID));
    }

    @Test
    public void noRecommendedAppsShowTheEmptyViewUntilARefreshBringsSome() {
        // An empty data array, which should bring up the empty view.
        api.answers.put("zoneId=336", "{\"code\":200,\"msg\":\"ok\",\"data\":[]}");
        RecommendedAppActivity apps = openRecommendedApps();
        assertEquals(View.VISIBLE, apps.findViewById(R.id.layout_hasnot_remmonend).getVisibility());
        assertEquals(View.GONE, apps.findViewById(R.id.refresh).getVisibility());
        // The toast the empty answer raises must carry this exact text.
        assertEquals("暂无推荐应用", ShadowToast.getTextOfLatestToast());

        // The answer is swapped before the refresh, so onRefresh receives two apps.
        api.answers.put("zoneId=336", APPS);
        apps.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        // With apps present, the empty layout hides again and the grid lists both.
        assertEquals(View.GONE, apps.findViewById(R.id.layout_hasnot_remmonend).getVisibility());
        assertEquals(2, ((GridView) apps.findViewById(R.id.recommendapp_gridview)).getAdapter().getCount());
    }

    @Test
    public void eightTapsOnTheEggOpenTheUserInfoThatSendsTheLog() throws Exception {
        // Seven taps must start nothing and the eighth opens the eggs screen, so exactly eight
        // taps are needed.
        for (int i = 0; i < 7; i++) {
            center.findViewById(R.id.color_egg).performClick();
        }
        assertNull(shadowOf(center).getNextStartedActivity());
        center.findViewById(R.id.color_egg).performClick();
        Intent intent = shadowOf(center).getNextStartedActivity();
        assertEquals(ZdEggsActivity.class.getName(), intent.getComponent().getClassName());

        ZdEggsActivity eggs = Robolectric.buildActivity(ZdEggsActivity.class, intent).setup().get();
        assertEquals("渠道: default", ((TextView) eggs.findViewById(R.id.channel)).getText().toString());
        // Registered before the tap, since the log is sent as soon as the button is clicked.
        api.answers.put("send_log", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"status\":1}}");
        eggs.findViewById(R.id.send_userlog).performClick();
        // The log goes up from the thread pool; its answer comes back on the main thread.
        for (int i = 0; i < 300 && !"发送成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            // At most 300 rounds of 10 ms, about 3 seconds; each idle runs any callback the pool
            // thread posted, and the loop stops once the expected toast appears.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // lastUrl is the failure message and must be the send_log request.
        assertTrue(api.lastUrl, api.lastUrl.contains("send_log"));
    }
}

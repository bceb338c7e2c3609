/*
 * Builds MainActivity with a FakeNetApi installed as the network layer, its canned JSON answers
 * stored under keys. It checks what the home makes of the ad zones and of the schedule labels.
 * setUp installs the fake and a label answer with no refresh times, and each case adds its own
 * answers before openHome. openHome makes the activity visible and idles the main looper, so the
 * answered requests have been handled when the checks run. The cases then read the ad header's
 * child layouts, the pop-up fragment, the started intent or the alarms set with AlarmManager.
 */
package com.prisavia.jalsalia.home;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.home.Ad.AdCategoryLayout;
import com.prisavia.jalsalia.home.Ad.AdMenuLayout;
import com.prisavia.jalsalia.productdetail.ProductDetailExtra;
import com.prisavia.jalsalia.ui.activity.ProductDetailActivity;
import com.prisavia.jalsalia.utility.TimeStatusUtils;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.synerel.sdk.base.utils.GlideLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The zd home (MainActivity with the host's GoFragment): the menu zone's ads in the ad header,
 * the pop-up ad, and the alarm for the next schedule refresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
public class ZdHomeTest {

    /**
     * Builds a success answer holding count ads; ad i has image m<i>.png, gomethod 4 and url p<i>,
     * so ads(3) gives the urls p0, p1 and p2.
     */
    private static String ads(int count) {
        StringBuilder json = new StringBuilder("{\"code\":200,\"msg\":\"ok\",\"data\":[");
        for (int i = 0; i < count; i++) {
            json.append(i == 0 ? "" : ",").append("{\"filename\":\"http://img.example/m").append(i)
                    .append(".png\",\"gomethod\":4,\"url\":\"p").append(i).append("\"}");
        }
        return json.append("]}").toString();
    }

    /**
     * A fresh fake for each test instance, so answers put in one case are gone in the next.
     */
    private final FakeNetApi api = new FakeNetApi();

    @Before
    public void setUp() {
        // Sends the SDK's requests to this fake; it must be set before openHome builds the
        // activity.
        AQueryCallbackUtil.getConfig().setNetApi(api);
        // Every case gets a label answer, and the empty refresh list means no refresh time is
        // given unless a case calls labels again.
        labels("");
    }

    /**
     * refreshTimes is spliced raw into the JSON array, so callers pass values that are already
     * quoted and comma-separated.
     */
    private void labels(String refreshTimes) {
        api.answers.put("label_line", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"label_list\":[{\"title\":\"今日\"}],"
                + "\"refresh_time_list\":[" + refreshTimes + "]}}");
    }

    private static MainActivity openHome() {
        // visible() attaches the window, so the views get measured and laid out before the checks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void theMenuZoneShowsItsIconsAndATapOpensTheAdvertisedProduct() {
        api.answers.put("zoneId=586", ads(5));
        MainActivity main = openHome();

        ViewGroup header = (ViewGroup) main.findViewById(R.id.go_header);
        // The ad view is taken to be the header's first child.
        MainADView adView = (MainADView) header.getChildAt(0);
        AdMenuLayout menu = null;
        // Keeps the last AdMenuLayout found among the ad view's children.
        for (int i = 0; i < adView.getChildCount(); i++) {
            if (adView.getChildAt(i) instanceof AdMenuLayout) {
                menu = (AdMenuLayout) adView.getChildAt(i);
            }
        }
        // Five ads fill one row of four.
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(4, menu.getChildCount());

        // The third icon carries ad 2, whose url p2 must reach the product screen as its product
        // id.
        menu.getChildAt(2).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p2", detail.getStringExtra(ProductDetailExtra.PRODUCT_ID));
    }

    @Test
    public void theCategoryZoneShowsTwoQuarterBlocks() {
        // Two weight-1 ads with shownum 1 and 2 are answered for the category zone.
        api.answers.put("zoneId=923", "{\"code\":200,\"msg\":\"ok\",\"data\":["
                + "{\"filename\":\"http://img.example/c0.png\",\"gomethod\":4,\"url\":\"p0\",\"weight\":\"1\",\"shownum\":\"1\"},"
                + "{\"filename\":\"http://img.example/c1.png\",\"gomethod\":4,\"url\":\"p1\",\"weight\":\"1\",\"shownum\":\"2\"}]}");
        MainActivity main = openHome();

        MainADView adView = (MainADView) ((ViewGroup) main.findViewById(R.id.go_header)).getChildAt(0);
        AdCategoryLayout category = null;
        for (int i = 0; i < adView.getChildCount(); i++) {
            if (adView.getChildAt(i) instanceof AdCategoryLayout) {
                category = (AdCategoryLayout) adView.getChildAt(i);
            }
        }
        // Two weight-1 ads pair up, so both are kept.
        assertEquals(View.VISIBLE, category.getVisibility());
        assertEquals(2, category.getChildCount());
    }

    @Test
    public void aCachedPopUpAdShowsOverTheHomeOnlyOnce() throws Exception {
        // An activation and expiry window that contains the current time, shared by both pop-up
        // ads.
        String running = "\"activate_time\":\"2020-01-01 00:00:00\",\"expire_time\":\"2999-01-01 00:00:00\"";
        // Two pop-up ads weighted 1 and 5; only the weight-5 image is written to the cache below.
        api.answers.put("zoneId=800", "{\"code\":200,\"msg\":\"ok\",\"data\":["
                + "{\"filename\":\"http://img.example/pop/p1.png\",\"weight\":\"1\",\"bannerId\":\"b1\"," + running + "},"
                + "{\"filename\":\"http://img.example/pop/p5.png\",\"weight\":\"5\",\"bannerId\":\"b5\"," + running + "}]}");
        // Writes a 4x4 PNG under the weight-5 ad's image name into the Glide cache folder, so that
        // image counts as already cached.
        new File(GlideLoader.mGlideCachePath).mkdirs();
        FileOutputStream out = new FileOutputStream(new File(GlideLoader.mGlideCachePath, "p5.png"));
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // The heaviest ad pops up.
        PopAdFragment pop = popAd(openHome());
        // The pop-up fragment carries the chosen ad in its arguments under adv_data.
        assertEquals("b5", ((AdvertisementItem) pop.getArguments().getSerializable("adv_data")).bannerId);
        // The same image does not pop up again.
        assertNull(popAd(openHome()));
    }

    /**
     * Returns the first PopAdFragment in the activity's fragment manager, or null when none was
     * added.
     */
    private static PopAdFragment popAd(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PopAdFragment) {
                return (PopAdFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void theHomeSetsAnAlarmForTheNextScheduleRefresh() {
        // getCurrentRealTime is divided by 1000 to give seconds, the unit of the refresh list.
        long now = TimeStatusUtils.getCurrentRealTime() / 1000;
        // One time lies 100 s in the past and two lie ahead, at 600 s and 1200 s.
        labels("\"" + (now - 100) + "\",\"" + (now + 600) + "\",\"" + (now + 1200) + "\"");
        openHome();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        // A single alarm is expected, for the nearest future time; neither the past time nor the
        // later one gets its own alarm.
        assertEquals(1, scheduled.size());
        // The trigger is that time in milliseconds less the service time gap: with now at 1000 s
        // and a gap of 0 it comes to 1600000 ms.
        assertEquals((now + 600) * 1000 - TimeStatusUtils.getServiceTimeGap(), scheduled.get(0).triggerAtTime);
    }
}

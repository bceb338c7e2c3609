/*
 * Lays out the today's-hottest and seckill list screens against canned server answers, then finds
 * goods by their text and taps them. The shared fake net API defers each GET to a later
 * main-looper turn, so answers arrive after the screen's setup, as they would from a network.
 * layOut then drains the looper and measures the window at a fixed 1080 by 5000. shown finds a
 * view by its text, and tap climbs from that view to the nearest clickable ancestor, clicks it and
 * returns the product id carried by the next detail intent. Both list answers are built from
 * product entries.
 */
package com.prisavia.jalsalia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.productdetail.ProductDetailExtra;
import com.prisavia.jalsalia.ui.activity.ProductDetailActivity;
import com.prisavia.jalsalia.ui.activity.SeckillProductsActivity;
import com.prisavia.jalsalia.ui.activity.TodayHottestProductsActivity;
import com.prisavia.jalsalia.utility.TimeStatusUtils;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.synerel.sdk.api.IHttpCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods lists that show their goods in ranks and rounds: today's hottest (the ad, the first
 * three as wide rows, then the grid) and the seckill rounds (running, ended, and the
 * recommendations), each laid out with the server's goods and leading to a product's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
public class ZdRankedListsTest {

    /** Answers each request a moment later, on the main thread, as a real server would. */
    private final FakeNetApi api = new FakeNetApi() {
        // Only GET is deferred; any other call reaches FakeNetApi unchanged.
        @Override
        public void get(final String url, final Map<String, String> headerMap, final IHttpCallBack callBack) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Runs on a later turn of the main looper, after the caller's setup has
                    // returned.
                    answer(url, headerMap, callBack);
                }
            });
        }

        // Needed because a super call inside the anonymous Runnable would refer to the Runnable's
        // own parent, not FakeNetApi.
        private void answer(String url, Map<String, String> headerMap, IHttpCallBack callBack) {
            super.get(url, headerMap, callBack);
        }
    };

    @Before
    public void setUp() {
        AQueryCallbackUtil.getConfig().setNetApi(api);
    }

    private static String product(String id, String name) {
        // show_from 0 and show_to 9999999999 give each entry a display window around the present
        // time, and sold_out "0" keeps it on sale.
        return "{\"product_id\":\"" + id + "\",\"product_name\":\"" + name + "\",\"virtual_brand_id\":\"vb\","
                + "\"jalsalia_price_multiple\":\"9\",\"market_price_multiple\":\"19\",\"sold_out\":\"0\",\"display_sale_uv\":\"5\","
                + "\"show_from\":\"0\",\"show_to\":\"9999999999\",\"percent\":\"30\"}";
    }

    private static View layOut(Activity activity) {
        // Delivers the deferred answers first, so the lists are filled before they are measured.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Exact specs force a 1080 wide, 5000 tall window, so rows well down the lists are laid
        // out and can be found by text.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
        return root;
    }

    private static View shown(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first match, or null when no laid-out view shows that text.
        return found.isEmpty() ? null : found.get(0);
    }

    /** Taps the row that shows the text and returns the product id of the detail it opens. */
    private static String tap(View root, String text) {
        View row = shown(root, text);
        // The text view itself usually has no listener; the row that opens the detail is one of
        // its ancestors.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The intent is read from the application's shadow rather than from the activity's.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail.getStringExtra(ProductDetailExtra.PRODUCT_ID);
    }

    @Test
    public void todaysHottestShowsTheRankedGoodsAndATapOpensOne() {
        // Four goods: per the screen's layout the first three become wide rows and h4 falls in the
        // grid.
        api.answers.put("product/today_hotest_sell/v1", "{\"code\":200,\"msg\":\"ok\",\"total\":\"4\",\"data\":["
                + product("h1", "第一") + "," + product("h2", "第二") + "," + product("h3", "第三") + "," + product("h4", "第四") + "]}");
        View root = layOut(Robolectric.buildActivity(TodayHottestProductsActivity.class).setup().visible().get());
        assertNotNull(shown(root, "第一"));
        // The first item's rank, written in two digits.
        assertNotNull(shown(root, "01"));
        assertEquals("h4", tap(root, "第四"));
    }

    @Test
    public void seckillShowsTheRunningAndEndedRoundsAndTheRecommendations() {
        // In seconds, matching the show_from and show_to fields below.
        long now = TimeStatusUtils.getCurrentRealTime() / 1000;
        // Round r1 runs from an hour ago to an hour ahead. Round r0 runs from 9000 s (2.5 h) ago
        // to one hour ago, so it has ended.
        api.answers.put("product/seckill/v1", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"product\":["
                + "{\"virtual_brand_id\":\"r1\",\"color\":\"#FF3355\",\"time_title\":\"10:00\",\"show_from\":\"" + (now - 3600) + "\",\"show_to\":\"" + (now + 3600)
                + "\",\"list\":[" + product("s1", "抢购一") + "," + product("s2", "抢购二") + "]},"
                + "{\"virtual_brand_id\":\"r0\",\"color\":\"#888888\",\"time_title\":\"08:00\",\"show_from\":\"" + (now - 9000) + "\",\"show_to\":\"" + (now - 3600)
                + "\",\"list\":[" + product("e1", "已抢完") + "]}]}}");
        api.answers.put("product/recommend/v1", "{\"code\":200,\"msg\":\"ok\",\"data\":[" + product("c1", "推荐一") + "]}");
        View root = layOut(Robolectric.buildActivity(SeckillProductsActivity.class).setup().visible().get());
        assertNotNull(shown(root, "抢购二"));
        // Label of the ended round.
        assertNotNull(shown(root, "已结束"));
        assertNotNull(shown(root, "推荐一"));
        assertEquals("s1", tap(root, "抢购一"));
    }
}

/*
 * Opens the main page against PurchaseServer with a timeline that holds one round on sale now and
 * a tomorrow list that holds one round at 20:00, then checks the tomorrow tab. tomorrowTab waits
 * until a time tab reading 日正点 is drawn, taps it if asked, and hands back the page. withText and
 * rows read the views and the list rows that the assertions compare. Each case calls
 * PurchaseServer.reset before it sets its answers, and the last case adds paged product answers
 * before the page is built.
 */
package com.prisavia.jalsalia.gopage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.PurchaseServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The main page's tomorrow tab (明日正点 / 今日正点, the last time tab): tapped, it lists tomorrow's
 * rounds, each under its pinned header with the round's hour.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseTomorrowTabTest {

    /**
     * Runs once for the class, before any page is built against the server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

    /**
     * Depth-first search for the first TextView whose text contains the given piece, so 日正点
     * matches either tab label.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The main page with one round on sale now and one tomorrow, its tomorrow tab tapped. */
    private static View tomorrowTab() throws Exception {
        PurchaseServer.reset();
        // Taps the tab and returns the whole window, so the checks can search every view on it.
        return tomorrowTab(true).getWindow().getDecorView();
    }

    /**
     * With tap false the page stays on its first tab, which the last case needs.
     */
    private static NewVipProductsActivity tomorrowTab(boolean tap) throws Exception {
        // the app reads the schedule's times as Beijing time
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        long now = System.currentTimeMillis();
        // The only round runs from an hour ago to an hour ahead, so it is on sale when the page
        // opens.
        PurchaseServer.answer("/time_line", "{\"code\":1,\"msg\":\"\",\"data\":{\"tomorrowTime\":\"00:00\",\"brandTimeLine\":"
                + "[{\"time\":\"10:00\",\"schedule\":[{\"virtual_brand_id\":\"71\",\"mobile_show_from\":\""
                + format.format(new Date(now - 3600000L)) + "\",\"mobile_show_to\":\"" + format.format(new Date(now + 3600000L)) + "\"}]}]}}");
        // Tomorrow's single round starts at 20:00 on the next day's date and carries no products;
        // that hour is what the first case looks for.
        PurchaseServer.answer("/tomorrow_brand_List", "{\"code\":1,\"msg\":\"\",\"data\":[{\"mobile_show_from\":\""
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date(now + 86400000L)) + " 20:00\",\"productListResponses\":[]}]}");
        NewVipProductsActivity main = Robolectric.buildActivity(NewVipProductsActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();
        // Waits until the time tabs are built from the timeline before it looks for the tab to
        // tap.
        assertTrue(PurchaseServer.await(() -> withText(decor, "日正点") != null));
        if (tap) {
            withText(decor, "日正点").performClick();
        }
        return main;
    }

    @Test
    public void theTomorrowTabListsItsRoundsUnderTheirHours() throws Exception {
        View decor = tomorrowTab();
        // Passes only once a view showing 20:00 is the txt_tips header, not just any text that
        // contains that hour.
        assertTrue(PurchaseServer.await(() -> {
            View tips = withText(decor, "20:00");
            return tips != null && tips.getId() == R.id.txt_tips;
        }));
    }

    @Test
    public void theTomorrowTabKeepsNoRoomForTheCountdownItHides() throws Exception {
        View decor = tomorrowTab();
        // Once the countdown layout is gone, the tabs' container must also drop its top padding to
        // 0 pixels.
        assertTrue(PurchaseServer.await(() -> decor.findViewById(R.id.timecount_layout).getVisibility() == View.GONE));
        assertEquals(0, ((View) decor.findViewById(R.id.tabs).getParent()).getPaddingTop());
    }

    @Test
    public void theLastRoundOnSaleEndsWithTheLinkToTomorrow() throws Exception {
        PurchaseServer.reset();
        // Page 1 answers with one product and page 2 with an empty list, so the second load ends
        // the round's list.
        PurchaseServer.answer("product/list/v1&page=1", "{\"code\":1,\"msg\":\"\",\"data\":[{\"product_id\":\"501\","
                + "\"product_name\":\"衬衫\",\"virtual_brand_id\":\"71\",\"jalsalia_price\":\"59\",\"sold_out\":\"0\"}]}");
        PurchaseServer.answer("product/list/v1&page=2", "{\"code\":1,\"msg\":\"\",\"data\":[]}");
        NewVipProductsActivity main = tomorrowTab(false);
        ListExhibitionFragment today = null;
        // Searches the child fragments of every GoPageFragment; if several TodayExhibitionFragment
        // pages exist, the last one seen is kept.
        for (Fragment goPage : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : goPage instanceof GoPageFragment ? goPage.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                today = page instanceof TodayExhibitionFragment ? (ListExhibitionFragment) page : today;
            }
        }
        // Copied to an effectively final local because the lambdas below cannot use the reassigned
        // variable.
        ListExhibitionFragment list = today;
        assertTrue(PurchaseServer.await(() -> rows(list.getListView()).contains("衬衫")));
        // the last page comes back empty, and the round's list ends with its link to the next tab
        list.loadMore();
        assertTrue(PurchaseServer.await(() -> rows(list.getListView()).contains("查看明日预告")));
    }

    /**
     * Product rows give their names; any other row gives String.valueOf of its data, or "null"
     * when the row is not GoPageItemData, so a link row is matched by the text of its data.
     */
    private static List<String> rows(ListView listView) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; listView != null && listView.getAdapter() != null && i < listView.getAdapter().getCount(); i++) {
            Object row = listView.getAdapter().getItem(i);
            Object item = row instanceof GoPageItemData ? ((GoPageItemData) row).getData() : null;
            rows.add(item instanceof com.jalsalia.sdk.middleware.newmodel.ProductListGoPageEntity
                    ? ((com.jalsalia.sdk.middleware.newmodel.ProductListGoPageEntity) item).getProduct_name() : String.valueOf(item));
        }
        return rows;
    }
}

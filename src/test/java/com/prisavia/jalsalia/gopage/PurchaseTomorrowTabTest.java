package com.prisavia.jalsalia.gopage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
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
import java.util.Date;
import java.util.TimeZone;

/**
 * The main page's tomorrow tab (明日正点 / 今日正点, the last time tab): tapped, it lists tomorrow's
 * rounds, each under its pinned header with the round's hour.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseTomorrowTabTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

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
        // the app reads the schedule's times as Beijing time
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        long now = System.currentTimeMillis();
        PurchaseServer.answer("/time_line", "{\"code\":1,\"msg\":\"\",\"data\":{\"tomorrowTime\":\"00:00\",\"brandTimeLine\":"
                + "[{\"time\":\"10:00\",\"schedule\":[{\"virtual_brand_id\":\"71\",\"mobile_show_from\":\""
                + format.format(new Date(now - 3600000L)) + "\",\"mobile_show_to\":\"" + format.format(new Date(now + 3600000L)) + "\"}]}]}}");
        PurchaseServer.answer("/tomorrow_brand_List", "{\"code\":1,\"msg\":\"\",\"data\":[{\"mobile_show_from\":\""
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date(now + 86400000L)) + " 20:00\",\"productListResponses\":[]}]}");
        NewVipProductsActivity main = Robolectric.buildActivity(NewVipProductsActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();
        assertTrue(PurchaseServer.await(() -> withText(decor, "日正点") != null));
        withText(decor, "日正点").performClick();
        return decor;
    }

    @Test
    public void theTomorrowTabListsItsRoundsUnderTheirHours() throws Exception {
        View decor = tomorrowTab();
        assertTrue(PurchaseServer.await(() -> {
            View tips = withText(decor, "20:00");
            return tips != null && tips.getId() == R.id.txt_tips;
        }));
    }

    @Test
    public void theTomorrowTabKeepsNoRoomForTheCountdownItHides() throws Exception {
        View decor = tomorrowTab();
        assertTrue(PurchaseServer.await(() -> decor.findViewById(R.id.timecount_layout).getVisibility() == View.GONE));
        assertEquals(0, ((View) decor.findViewById(R.id.tabs).getParent()).getPaddingTop());
    }
}

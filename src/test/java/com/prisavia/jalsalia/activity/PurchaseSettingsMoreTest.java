/*
 * Robolectric tests of MoreActivity. The first clicks its three rows in order and checks that each
 * click starts the matching screen, then builds the purchase SettingActivity from the captured
 * intent to check its reminder views. The second stores a list of read banner ids under "is_Read",
 * hands advert lists straight to onProcessData and reads the badge's text and visibility after
 * each call.
 */
package com.prisavia.jalsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.newactivity.CaptureActivity;
import com.ralvevo.jalsalia.util.SessionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchase program's more page (MoreActivity): its rows open the scanner, the settings (which
 * show their reminder switch) and the about page; its badge counts the adverts whose banner is not yet read (one character, "N" past
 * nine) and hides when all are read or none came.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseSettingsMoreTest {

    /**
     * Task id that every badge check passes to onProcessData along with the advert list.
     */
    private static final int ADVERT_TASK = 679546;

    /**
     * Builds one AdvertiResult per id by parsing a JSON object that sets only bannerid;
     * adverts(12, 15) gives two results, with bannerid 12 and 15.
     */
    private static List<AdvertiResult> adverts(int... banners) {
        List<AdvertiResult> list = new ArrayList<AdvertiResult>();
        for (int banner : banners) {
            list.add(new Gson().fromJson("{\"bannerid\":" + banner + "}", AdvertiResult.class));
        }
        return list;
    }

    @Test
    public void rowsOpenTheScannerTheSettingsAndTheAboutPage() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i].
        int[] rows = {R.id.more_scanning, R.id.more_setting, R.id.more_about};
        Class<?>[] screens = {CaptureActivity.class, com.prisavia.jalsalia.activity.purchase.SettingActivity.class,
                AboutActivity.class};
        android.content.Intent settings = null;
        for (int i = 0; i < rows.length; i++) {
            more.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            android.content.Intent opened = shadowOf(more).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Keeps the second row's intent so that the settings screen below is built as that
            // click would open it.
            settings = i == 1 ? opened : settings;
        }
        // The settings page opens with its reminder switch shown and, while it is off, no reminder row.
        Activity setting = Robolectric.buildActivity(com.prisavia.jalsalia.activity.purchase.SettingActivity.class,
                settings).setup().get();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.remindSwitch).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.remindRow).getVisibility());
    }

    @Test
    public void badgeCountsTheUnreadAdverts() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        TextView badge = (TextView) more.findViewById(R.id.txt_num);
        SessionUtils.putString(more, "is_Read", "12,15");
        // With 12 and 15 read, only 30 of the three banners is unread, so the badge shows 1.
        more.onProcessData(ADVERT_TASK, adverts(12, 15, 30));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        // Ten banners, none of them in the read list, make ten unread, which the badge shows as
        // the single character N.
        more.onProcessData(ADVERT_TASK, adverts(30, 31, 32, 33, 34, 35, 36, 37, 38, 39));
        assertEquals("N", badge.getText().toString());

        // Both banners are read, so the count is zero and the badge is hidden.
        more.onProcessData(ADVERT_TASK, adverts(12, 15));
        assertEquals(View.GONE, badge.getVisibility());

        // An empty read list leaves both 12 and 15 unread, which gives 2.
        SessionUtils.putString(more, "is_Read", "");
        more.onProcessData(ADVERT_TASK, adverts(12, 15));
        assertEquals("2", badge.getText().toString());
        // A null list also hides the badge.
        more.onProcessData(ADVERT_TASK, null);
        assertEquals(View.GONE, badge.getVisibility());
    }
}

/*
 * Exercises the preference-backed once-only checks of Utils and the pure text helpers of
 * StringUtil. The checks share one preference store across calls, so each assertion sees the state
 * that the previous call left. Writing a value directly under a key sets that state by hand, for
 * example making the daily check true again.
 */
package com.jalsalia.vshhc;

import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.base.utils.StringUtil;
import com.jalsalia.vshhc.base.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The once-a-day, first-times and once-a-version rules behind the update dialog, the agio tip and the
 * brand-follow toasts, and the text rules of prices, countdowns and brand index letters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class UtilsRulesTest {

    @Test
    public void firstInIsTrueOncePerDayAndTimesDoCountsToItsLimit() {
        assertTrue(Utils.checkFirstIn("is_update_dialog_today"));
        assertFalse(Utils.checkFirstIn("is_update_dialog_today"));
        // An old date under the key is not today, so the next call counts as the first of the day
        // again.
        SharePreferencesUtil.saveString("is_update_dialog_today", "2000-01-01");
        assertTrue(Utils.checkFirstIn("is_update_dialog_today"));

        // With a limit of 2, the first two calls return true and the third returns false, once the
        // count kept under the key reaches its limit.
        assertTrue(Utils.checkTimesDo(2, "three_times_foucs_brands"));
        assertTrue(Utils.checkTimesDo(2, "three_times_foucs_brands"));
        assertFalse(Utils.checkTimesDo(2, "three_times_foucs_brands"));
    }

    @Test
    public void versionChangeIsSeenOnceAndAShownBannerIsRemembered() {
        assertTrue(Utils.checkUpdateVersion("is_version_change"));
        assertFalse(Utils.checkUpdateVersion("is_version_change"));
        assertFalse(Utils.checkShowed("sale_pop_up", "88"));
        SharePreferencesUtil.saveString("sale_pop_up", "88");
        assertTrue(Utils.checkShowed("sale_pop_up", "88"));
        assertFalse(Utils.checkShowed("sale_pop_up", "89"));
    }

    @Test
    public void pricesCountdownsAndIndexLetters() {
        // Trailing zeros after the point are dropped, so 199.00 becomes 199 and 99.50 becomes
        // 99.5; text that is not a number comes back unchanged.
        assertEquals("199", StringUtil.formatPriceString("199.00"));
        assertEquals("99.5", StringUtil.formatPriceString("99.50"));
        assertEquals("abc", StringUtil.formatPriceString("abc"));
        // Milliseconds become minutes and seconds: 125000 ms is 125 s, which is 2 min 5 s, shown
        // as 02:05; a negative time shows as 00:00.
        assertEquals("02:05", StringUtil.calMinuteTime(125000));
        assertEquals("00:00", StringUtil.calMinuteTime(-5));
        assertFalse(StringUtil.filterIllegalChar("N"));
        assertTrue(StringUtil.filterIllegalChar("9"));
        assertTrue(StringUtil.filterIllegalChar(""));
        assertEquals("a,b", StringUtil.appendComma(Arrays.asList("a", "b")));
        assertNull(StringUtil.appendComma(Collections.<String>emptyList()));
    }
}

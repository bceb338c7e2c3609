/*
 * Both tests run without signing in. tap clicks a view and returns the class name of the activity
 * the click started, which the tests compare with the expected screens. The switch checks read
 * SharePreferencesUtil right after each click, without idling the looper, so each click must store
 * the value at once.
 */
package com.jalsalia.vshhc.mine;

import android.app.Activity;
import android.view.View;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.mine.activity.FeedbackActivity;
import com.jalsalia.vshhc.mine.activity.MineActivity;
import com.jalsalia.vshhc.mine.activity.SettingActivity;
import com.jalsalia.vshhc.mine.activity.SettingPushActivity;
import com.jalsalia.vshhc.sale.activity.WarePopActivity;
import com.jalsalia.vshhc.sdk.account.activity.FlowerLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Mine and settings: logged out, mine offers the login and leads to the settings and the feedback;
 * the settings hide the logout, flip the wifi download switch and open the push and warehouse choices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class MineSettingsTest {

    /**
     * getNextStartedActivity consumes the intent it returns, so each tap sees only its own; a tap
     * that starts nothing gets null here, and the call chain throws.
     */
    private static String tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedOutMineOffersTheLoginAndLeadsOn() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Logged out, the login block is shown.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_login_layout).getVisibility());
        assertEquals(FlowerLoginActivity.class.getName(), tap(mine, R.id.btn_mine_login));
        assertEquals(SettingActivity.class.getName(), tap(mine, R.id.rel_mine_setting));
        assertEquals(FeedbackActivity.class.getName(), tap(mine, R.id.rel_mine_feedback));
    }

    @Test
    public void settingsHideTheLogoutFlipTheSwitchAndOpenTheChoices() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.btn_mine_setting_logout).getVisibility());

        settings.findViewById(R.id.iv_setting_auto_download).performClick();
        // The default is false, so this passes only if the first click stored true.
        assertTrue(SharePreferencesUtil.getBoolean("wifi_auto_download", false));
        settings.findViewById(R.id.iv_setting_auto_download).performClick();
        // The default is true, so the second click must store false rather than just remove the
        // key.
        assertFalse(SharePreferencesUtil.getBoolean("wifi_auto_download", true));

        assertEquals(SettingPushActivity.class.getName(), tap(settings, R.id.rel_setting_push));
        // The warehouse row starts its choice for a result, not with a plain start.
        settings.findViewById(R.id.rel_mine_area).performClick();
        ShadowActivity.IntentForResult choice = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(WarePopActivity.class.getName(), choice.intent.getComponent().getClassName());
        // Request code 1 is the code the settings will receive when the choice returns.
        assertEquals(1, choice.requestCode);
    }
}

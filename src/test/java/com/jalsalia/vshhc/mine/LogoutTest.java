/*
 * logOut installs a new signed-in FakeApiServer whose check_new_user answer is the given body. It
 * then opens the settings, taps logout and confirms in the dialog, finding the button whose text
 * is the confirm string. The test runs it twice, with a success body and with a 500 body, and
 * expects the same end state both times.
 */
package com.jalsalia.vshhc.mine;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.session.Session;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.mine.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logout: a logged-in user's settings offer the logout, which asks first and then ends the session
 * and closes the settings, even when the server refuses the request that goes with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class LogoutTest {

    /**
     * Searches the view tree depth-first for a TextView whose text equals the given text exactly,
     * and returns null when nothing matches; buttons extend TextView, so they match too.
     */
    private static View button(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Children are searched in index order, so the first match in that order is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static SettingActivity logOut(String answer) {
        // A new fake for each call signs in again, so the second pass starts logged in after the
        // first pass ended the session.
        new FakeApiServer().installSignedIn().answer("check_new_user", answer);
        assertTrue(Session.isLogin());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The logout button must be visible while signed in.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_mine_setting_logout).getVisibility());
        settings.findViewById(R.id.btn_mine_setting_logout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The confirm button is found by its label inside the dialog's decor view.
        button(ask.getWindow().getDecorView(), settings.getString(R.string.setting_sure)).performClick();
        // Runs the handling of the logout answer posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    @Test
    public void theLogoutEndsTheSessionEvenWhenTheServerRefuses() {
        SettingActivity settings = logOut("{\"code\":200,\"msg\":\"ok\"}");
        assertFalse(Session.isLogin());
        assertTrue(settings.isFinishing());

        // The second pass repeats the steps with a 500 answer and must reach the same state as the
        // success pass.
        settings = logOut("{\"code\":500,\"msg\":\"busy\"}");
        assertFalse(Session.isLogin());
        assertTrue(settings.isFinishing());
    }
}

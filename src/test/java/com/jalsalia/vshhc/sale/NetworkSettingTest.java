/*
 * Checks the home screen's network error bar and the settings screen it leads to, with no fake
 * server. One test follows the bar to NetworkSettingActivity and on to the system settings.
 * Another resets the NetworkMgr singleton, sets no active network and broadcasts a connectivity
 * change, expecting the bar to appear. The last checks that the settings entry has text.
 */
package com.jalsalia.vshhc.sale;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.sale.activity.MainActivity;
import com.jalsalia.vshhc.sale.activity.NetworkSettingActivity;
import com.synerel.sdk.nettools.NetworkMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Network settings: the home's network error bar leads to the network settings, which open the
 * system settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class NetworkSettingTest {

    @Test
    public void theNetworkErrorLeadsToTheSystemSettings() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops any activity the home started during setup, so the next started one comes from the
        // click.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.network_error).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NetworkSettingActivity.class.getName(), intent.getComponent().getClassName());

        NetworkSettingActivity settings = Robolectric.buildActivity(NetworkSettingActivity.class, intent).setup().get();
        settings.findViewById(R.id.setting).performClick();
        // The system settings are reached by the platform's ACTION_SETTINGS action rather than by
        // a component.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void theHomeShowsTheNetworkErrorWhenTheNetworkDrops() {
        // Clears NetworkMgr's static instance by reflection, so the home builds a new one in this
        // test instead of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(NetworkMgr.class, "gInstance", null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.network_error).getVisibility());
        // With no active network info the device reads as offline.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Delayed notification is turned off on the instance the home uses before the change is
        // broadcast.
        NetworkMgr.getInstance(home).setDelayNotify(false);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is handled on the main looper, so the bar is checked only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.network_error).getVisibility());
    }

    @Test
    public void theNetworkSettingsEntrySaysWhatItOpens() {
        NetworkSettingActivity settings = Robolectric.setupActivity(NetworkSettingActivity.class);
        // Only non-empty text is required, not its wording.
        assertTrue(((TextView) settings.findViewById(R.id.setting)).getText().length() > 0);
    }
}

package com.jalsalia.vshhc.sale;

import android.content.Intent;
import android.provider.Settings;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.sale.activity.MainActivity;
import com.jalsalia.vshhc.sale.activity.NetworkSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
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
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.network_error).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NetworkSettingActivity.class.getName(), intent.getComponent().getClassName());

        NetworkSettingActivity settings = Robolectric.buildActivity(NetworkSettingActivity.class, intent).setup().get();
        settings.findViewById(R.id.setting).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }
}

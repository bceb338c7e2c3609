/*
 * Calls BootActivity.switchToPage directly, without waiting for the boot timing, and reads which
 * activity it started. The stored need_slide_help_activity value decides the target. Without it
 * the slide help opens. When it equals the current version name the home opens, and it carries
 * key_intent_data only when switchToPage is told the boot came from the ad.
 */
package com.jalsalia.vshhc;

import android.content.Intent;

import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.sale.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Boot job: the launcher decides between the slide help and the home screen, and passes on a tap on the
 * boot ad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class BootRouteTest {

    /**
     * Builds a fresh boot screen for each call, so the two calls in one test read separate
     * started-activity queues.
     */
    private Intent bootAndSwitch(boolean fromAd) {
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        boot.switchToPage(fromAd);
        // The boot screen must finish once it has switched.
        assertTrue(boot.isFinishing());
        return shadowOf(boot).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensTheSlideHelp() {
        // A fresh sandbox has no stored version, so the help opens.
        assertEquals(SlideHelpActivity.class.getName(), bootAndSwitch(false).getComponent().getClassName());
    }

    @Test
    public void afterTheHelpOfThisVersionTheHomeOpensAndKnowsAboutTheAdTap() {
        // Storing the current version name marks this version's help as seen.
        SharePreferencesUtil.saveString("need_slide_help_activity", BuildConfig.VERSION_NAME);
        Intent plain = bootAndSwitch(false);
        assertEquals(MainActivity.class.getName(), plain.getComponent().getClassName());
        // Without the ad flag the home intent carries no key_intent_data extra at all, not even
        // false.
        assertFalse(plain.hasExtra("key_intent_data"));
        assertTrue(bootAndSwitch(true).getBooleanExtra("key_intent_data", false));
    }
}

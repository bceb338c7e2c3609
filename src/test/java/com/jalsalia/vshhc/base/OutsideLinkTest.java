/*
 * Opens OutSideToAppActivity with an ACTION_VIEW intent for each link. The shared helper requires
 * the activity to be finishing after setup and returns whatever it started. The link's m query
 * parameter picks the target module. A category link without pageType finishes without starting
 * anything, so the helper returns null.
 */
package com.jalsalia.vshhc.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jalsalia.vshhc.BootActivity;
import com.jalsalia.vshhc.base.activity.OutSideToAppActivity;
import com.jalsalia.vshhc.base.model.DetailScheme;
import com.jalsalia.vshhc.mine.activity.MineActivity;
import com.jalsalia.vshhc.sale.activity.MainActivity;
import com.jalsalia.vshhc.sale.activity.NewCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Links from outside: a link of the program's scheme is handed to the screen its module names, any
 * other link restarts the program from the boot screen, and a start without a link stays open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class OutsideLinkTest {

    private Intent open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Activity outside = Robolectric.buildActivity(OutSideToAppActivity.class, intent).setup().get();
        assertTrue(outside.isFinishing());
        // Null when the activity finished without starting another screen.
        return shadowOf(outside).getNextStartedActivity();
    }

    @Test
    public void aDetailsLinkReachesTheHomeAsADetailScheme() {
        Intent next = open("vipshopvshhc://open?m=details&goodsId=6001&brandId=77&isGift=true");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The details link's parameters reach the home screen packed as a DetailScheme extra, and
        // isGift=true becomes a separate boolean extra.
        assertTrue(next.getSerializableExtra("key_intent_scheme") instanceof DetailScheme);
        assertTrue(next.getBooleanExtra("key_intent_isgift", false));
    }

    @Test
    public void otherModulesAndOtherSchemes() {
        assertEquals(MineActivity.class.getName(),
                open("vipshopvshhc://open?m=personalCenter").getComponent().getClassName());
        // An http link is not the program's scheme, so it restarts at the boot screen even though
        // it carries m=details.
        assertEquals(BootActivity.class.getName(),
                open("http://m.shop.example/x?m=details").getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(OutSideToAppActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aCategoryLinkWithoutItsPageTypeOpensNothing() {
        assertEquals(NewCategoryActivity.class.getName(),
                open("vipshopvshhc://open?m=category&pageType=1").getComponent().getClassName());
        // Without pageType the category module starts no screen, so getNextStartedActivity returns
        // null.
        assertNull(open("vipshopvshhc://open?m=category"));
    }
}

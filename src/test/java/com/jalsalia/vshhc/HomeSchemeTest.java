/*
 * Drives the home MainActivity under Robolectric with a scheme in the "key_intent_scheme" extra,
 * then reads what it launched from its shadow's next-started queue. One test builds the home with
 * the scheme, one hands it to a running home, one recreates the home. The static
 * MainActivity.isHomeAlive flag tracks the home's lifecycle.
 */
package com.jalsalia.vshhc;

import android.content.Intent;

import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.model.DetailScheme;
import com.jalsalia.vshhc.base.model.WebScheme;
import com.jalsalia.vshhc.base.model.page.GoodDetailExtra;
import com.jalsalia.vshhc.sale.activity.GoodDetailActivity2;
import com.jalsalia.vshhc.sale.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Links from outside and push jumps reach the home screen as a scheme: a goods scheme opens the product
 * detail, a wap scheme the web page; the home is marked alive while it exists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class HomeSchemeTest {

    @Test
    public void aDetailSchemeOpensTheProductDetailAndTheHomeStaysAliveUntilDestroyed() {
        Intent intent = new Intent(FlowerApplication.getAppContext(), MainActivity.class);
        // The two constructor arguments come back as productId "6001" and brandId "77" in the
        // detail's GoodDetailExtra, as checked below.
        intent.putExtra("key_intent_scheme", new DetailScheme("6001", "77"));
        // The gift flag travels with the scheme into GoodDetailExtra.isGift.
        intent.putExtra("key_intent_isgift", true);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // isHomeAlive is static and read on the class: true once setup has run, false again after
        // destroy.
        assertTrue(MainActivity.isHomeAlive);
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(GoodDetailActivity2.class.getName(), next.getComponent().getClassName());
        GoodDetailExtra extra = (GoodDetailExtra) next.getSerializableExtra("key_intent_data");
        assertEquals("6001", extra.goodList.productId);
        assertEquals("77", extra.goodList.brandId);
        assertTrue(extra.isGift);
        home.destroy();
        assertFalse(MainActivity.isHomeAlive);
    }

    @Test
    public void aWapSchemeArrivingAtTheRunningHomeOpensTheWebPage() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Clearing here leaves only what newIntent starts in the queue, so launches made during
        // setup can't satisfy the check.
        shadowOf(home.get()).clearNextStartedActivities();
        Intent intent = new Intent(FlowerApplication.getAppContext(), MainActivity.class);
        intent.putExtra("key_intent_scheme", new WebScheme("http://m.shop.example/act"));
        // newIntent hands the scheme to the already running instance instead of building a new
        // one.
        home.newIntent(intent);
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals("http://m.shop.example/act", next.getStringExtra("url"));
    }

    @Test
    public void aRecreatedHomeHoldsOneHomeFragment() {
        // recreate destroys and rebuilds the activity from saved state, so a count of one shows
        // restored and newly added fragments don't stack.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertEquals(1, home.getSupportFragmentManager().getFragments().size());
    }
}

/*
 * Robolectric tests of the start screens. The long test walks one launch from LodingActivity
 * through NewGuideActivity and WareActivity to NewVipProductsActivity, building each screen from
 * the intent the previous one started. It then builds a second loading screen in the same test,
 * where the warehouse stored by the first pass must send it past the guide and the warehouse
 * choice. next advances the main looper's clock and returns the next started intent that names a
 * screen. The two short tests build the guide alone and check a drag past its last page and its
 * page indicator.
 */
package com.prisavia.jalsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;

import com.jalsalia.sdk.util.SdkConfig;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.gopage.NewVipProductsActivity;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.prisavia.jalsalia.newactivity.NewGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The purchase program's start: the loading screen opens the guide on a first launch, the guide's
 * last page leads to the warehouse choice while none is stored (pulling on past it opens that once),
 * the chosen warehouse is stored and the main page opens, and a later launch goes straight to the
 * main page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseStartFlowTest {

    /**
     * Moves the main looper's clock forward by wait, so that posts due within that time run, then
     * takes the first started intent that names a component.
     */
    private Intent next(Activity activity, Duration wait) {
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Intents without a component name no screen and are dropped, so only a screen start
        // counts.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(activity.getClass().getSimpleName() + " started nothing", intent);
        return intent;
    }

    @Test
    public void loadingGuideWarehouseMain() throws Exception {
        Activity loading = Robolectric.buildActivity(LodingActivity.class).setup().get();
        // with a network, the no-network view's 重新加载 stays hidden
        assertFalse(loading.findViewById(R.id.btn_reload).isShown());
        // Six seconds of clock let whatever the loading screen schedules within that time run
        // before the test looks for the guide's intent.
        Intent guideIntent = next(loading, Duration.ofSeconds(6));
        assertEquals(NewGuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        Activity guide = Robolectric.buildActivity(NewGuideActivity.class, guideIntent).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_viewpager);
        // Page 2 stands for the last page; jumping there without a smooth scroll makes it current
        // at once.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // the last page's entry button (the other pages' layouts may hold the id too, unbound)
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View entry = pager.getChildAt(i).findViewById(R.id.entry2index);
            // Only an entry that has a click listener gets clicked.
            if (entry != null && entry.hasOnClickListeners()) {
                entry.performClick();
            }
        }
        Intent wareIntent = next(guide, Duration.ofMillis(100));
        assertEquals(WareActivity.class.getName(), wareIntent.getComponent().getClassName());
        // The guide must finish itself when it opens the warehouse choice.
        assertTrue(guide.isFinishing());

        Activity ware = Robolectric.buildActivity(WareActivity.class, wareIntent).setup().get();
        AdapterView<?> list = (AdapterView<?>) ware.findViewById(R.id.wareListView);
        // Polls up to 50 times, about 5 s in all: sleeping lets background work deliver, and
        // idleFor runs what it posted, until the adapter holds a row.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("the warehouse list stays empty", list.getAdapter().getCount() > 0);
        // The last row is chosen; its item is kept only for the failure message.
        int position = list.getAdapter().getCount() - 1;
        Object row = list.getAdapter().getItem(position);
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        Intent mainIntent = null;
        // Polls for the started intent in the same 5 s way; unlike next, this takes any intent,
        // with or without a component.
        for (int i = 0; i < 50 && mainIntent == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            mainIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no main page after the choice of " + row, mainIntent);
        assertEquals(NewVipProductsActivity.class.getName(), mainIntent.getComponent().getClassName());
        String stored = VSDataManager.getWareHouse(RuntimeEnvironment.getApplication());
        assertFalse(stored == null || stored.isEmpty());
        // The stored warehouse must also be the one the SDK's configuration now holds.
        assertEquals(stored, SdkConfig.self().getWarehouse());

        // A second launch in the same test, which runs with what the first pass stored.
        Activity again = Robolectric.buildActivity(LodingActivity.class).setup().get();
        Intent later = next(again, Duration.ofSeconds(6));
        assertFalse(NewGuideActivity.class.getName().equals(later.getComponent().getClassName()));
        assertFalse(WareActivity.class.getName().equals(later.getComponent().getClassName()));
    }

    @Test
    public void pullingOnPastTheGuidesLastPageOpensTheNextScreenOnce() {
        Activity guide = Robolectric.buildActivity(NewGuideActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_viewpager);
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // beginFakeDrag returns true when a drag could start; three drags of -40 px each pull left
        // past the last page.
        assertTrue(pager.beginFakeDrag());
        pager.fakeDragBy(-40);
        pager.fakeDragBy(-40);
        pager.fakeDragBy(-40);
        int opened = 0;
        // Drains every started intent and counts those that name a screen; a count of exactly one
        // means the repeated pulls opened the next screen only once.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            opened += intent.getComponent() != null ? 1 : 0;
        }
        assertEquals(1, opened);
    }

    @Test
    public void swipingToTheGuidesSecondPageChecksItsIndicator() {
        Activity guide = Robolectric.buildActivity(NewGuideActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_viewpager);
        // Page 1 must check the indicator's guide_point_1 button.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.RadioGroup points = (android.widget.RadioGroup) guide.findViewById(R.id.guide_point_group);
        assertEquals(R.id.guide_point_1, points.getCheckedRadioButtonId());
    }
}

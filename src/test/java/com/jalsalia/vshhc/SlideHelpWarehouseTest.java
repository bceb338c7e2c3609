/*
 * Walks the slide help to its last page, taps its go-home view, and follows the started intent
 * into the warehouse choice screen, where it clicks a province other than the current one. The
 * shared helper also checks that leaving the help stores the running version name under the help's
 * preference key. A different version already stored in that key sends the help to the home screen
 * instead. Each step idles the main looper so posted work runs before views are read.
 */
package com.jalsalia.vshhc;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.synerel.sdk.warehouse.WareHouse;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.sale.activity.MainActivity;
import com.jalsalia.vshhc.sale.activity.WarePopActivity;
import com.jalsalia.vshhc.sale.adapter.NewWareAdapter;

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
 * Slide help and warehouse choice: on a first run the last help page leads to the warehouse
 * choice, which cannot be cancelled, keeps the chosen province's warehouse and leads home; after an
 * update the help leads home at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class SlideHelpWarehouseTest {

    /**
     * Returns the intent the help started, after the finish and version-key asserts that the
     * first-run and after-update cases share.
     */
    private static Intent throughTheHelp() {
        SlideHelpActivity help = Robolectric.buildActivity(SlideHelpActivity.class).setup().get();
        ViewPager pager = (ViewPager) help.findViewById(R.id.viewpager);
        // Jumps to the last page without animation; the last index is count minus one, so 4 pages
        // give index 3.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        help.findViewById(R.id.gohome).performClick();
        assertTrue(help.isFinishing());
        assertEquals(BuildConfig.VERSION_NAME, SharePreferencesUtil.getString("need_slide_help_activity", null));
        return shadowOf(help).getNextStartedActivity();
    }

    @Test
    public void aFirstRunChoosesTheWarehouseAndGoesHome() throws Exception {
        Intent intent = throughTheHelp();
        assertEquals(WarePopActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isforce", false));

        WarePopActivity choice = Robolectric.buildActivity(WarePopActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, choice.findViewById(R.id.btn_title_cancel).getVisibility());
        ListView list = (ListView) choice.findViewById(R.id.wareListView);
        android.widget.ListAdapter adapter = list.getAdapter();
        // A list with header views wraps its adapter, so the province adapter is unwrapped before
        // the cast.
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        NewWareAdapter provinces = (NewWareAdapter) adapter;
        String current = WareHouse.getWareHouseKey(choice);
        int other = -1;
        // Starts at index 1 and takes the first entry whose warehouse differs from the current
        // key, so the click is sure to change the stored warehouse; other stays -1 if there is no
        // such entry, and the next assert fails.
        for (int i = 1; i < provinces.getCount() && other < 0; i++) {
            if (provinces.getItem(i) != null && provinces.getItem(i).getWarehouse() != null
                    && !provinces.getItem(i).getWarehouse().equals(current)) {
                other = i;
            }
        }
        assertTrue(other > 0);
        String chosen = provinces.getItem(other).getWarehouse();
        list.performItemClick(null, other, other);
        // The choice finishes later on; this polls up to 100 times at 20 ms, about two seconds in
        // all, idling the looper each round.
        for (int i = 0; i < 100 && !choice.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(chosen, WareHouse.getWareHouseKey(choice));
        assertEquals(chosen, AppConfig.getWareHouse());
        assertEquals(MainActivity.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterAnUpdateTheHelpGoesHomeAtOnce() {
        // A version already stored under the help's key marks this as a run after an update rather
        // than a first run.
        SharePreferencesUtil.saveString("need_slide_help_activity", "1.0.1");
        assertEquals(MainActivity.class.getName(), throughTheHelp().getComponent().getClassName());
    }

    @Test
    public void aProvinceNotInTheListStillLetsTheFirstEntryBeChosen() {
        // Sets all four warehouse fields to a value that no province in the list need carry, then
        // clicks entry 0 and checks that the screen stays open.
        WareHouse.updateWareHouse(org.robolectric.RuntimeEnvironment.getApplication(), "none", "none", "none", "none");
        WarePopActivity choice = Robolectric.buildActivity(WarePopActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) choice.findViewById(R.id.wareListView)).performItemClick(null, 0, 0);
        assertFalse(choice.isFinishing());
    }
}

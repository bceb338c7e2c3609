package com.prisavia.jalsalia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.prisavia.jalsalia.activity.LodingActivity;
import com.prisavia.jalsalia.gopage.NewVipProductsActivity;
import com.prisavia.jalsalia.newactivity.NewGuideActivity;
import apistandin.ApiStandIn;
import com.synerel.sdk.ScreenShots;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The start of the purchase program (not a test): under Robolectric it creates the program's
 * BaseApplication (com.ralvevo.jalsalia.common's: the common one with the older screens' members, so
 * both getInstance() calls hand back this one Application), opens
 * the launcher LodingActivity and then every screen that the program itself starts in turn (guide,
 * warehouse choice, main tabs), draws each one to target/purchase-screens/NN-Name.png and prints which
 * screens opened. Run: mvn -B test -Dtest=PurchaseStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseStart {

    private static final int MAX_SCREENS = 8;

    private final ScreenShots screens = new ScreenShots("purchase");

    /** The stand-in of the maker's API servers, started before the Application reads its settings. */
    @BeforeClass
    public static void servers() throws Exception {
        ApiStandIn.start();
    }

    @Test
    public void start() throws Exception {
        System.out.println("purchase: application " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity activity = Robolectric.buildActivity(LodingActivity.class).setup().get();
        while (activity != null && screens.opened.size() < MAX_SCREENS) {
            screens.opened.add(activity.getClass().getName());
            waitForList(activity);
            screens.draw(activity);
            goOn(activity);
            activity = screens.next();
        }
        System.out.println("purchase: screens opened in turn: " + screens.opened);
    }

    /**
     * Does what a person does on the screen to reach the next one: waits out the loading screen,
     * leaves the guide from its last page, picks the first warehouse.
     */
    private void goOn(Activity activity) {
        if (activity instanceof NewGuideActivity) {
            ((NewGuideActivity) activity).startCurrentActivity();
        } else if ("WareActivity".equals(activity.getClass().getSimpleName())) {
            AdapterView<?> list = (AdapterView<?>) activity.findViewById(R.id.wareListView);
            ListAdapter adapter = list == null ? null : (ListAdapter) list.getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                list.performItemClick(null, 0, adapter.getItemId(0));
            }
        }
        ScreenShots.idle(Duration.ofSeconds(6));
    }

    /**
     * The warehouse screen fills its list off the main thread (the download, else the bundled
     * province.json): waits up to 5 s for it before drawing and choosing; the main tab likewise up to
     * 5 s for its first product row.
     */
    private void waitForList(Activity activity) throws InterruptedException {
        if (activity instanceof NewVipProductsActivity) {
            for (int i = 0; i < 50 && !listsProducts(activity.getWindow().getDecorView()); i++) {
                Thread.sleep(100);
                ScreenShots.idle(Duration.ofMillis(100));
            }
            return;
        }
        if (!"WareActivity".equals(activity.getClass().getSimpleName())) {
            return;
        }
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(R.id.wareListView);
        for (int i = 0; i < 50 && list != null && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(100);
            ScreenShots.idle(Duration.ofMillis(100));
        }
    }

    /** Whether a list on the screen holds a product row (the main tab's lists). */
    private static boolean listsProducts(View view) {
        if (view instanceof ListView && ((ListView) view).findViewById(R.id.txt_name) != null) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (listsProducts(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}

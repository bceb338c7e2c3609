package com.jalsalia.vshhc;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.jalsalia.vshhc.base.FlowerApplication;
import apistandin.ApiStandIn;
import com.synerel.sdk.ScreenShots;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the hhc program (not a test): under Robolectric it creates FlowerApplication, opens the
 * launcher BootActivity and then every screen that the program itself starts in turn (boot ad countdown,
 * slide help, warehouse choice, home), draws each one to target/hhc-screens/NN-Name.png and prints which
 * screens opened. Run: mvn -B test -Dtest=HhcStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HhcStart {

    private static final int MAX_SCREENS = 6;

    private final ScreenShots screens = new ScreenShots("hhc");

    /** The stand-in of the maker's API servers, started before the Application reads its settings. */
    @BeforeClass
    public static void servers() throws Exception {
        ApiStandIn.start();
    }

    @Test
    public void start() throws Exception {
        System.out.println("hhc: application " + FlowerApplication.getFlowerApplication().getClass().getName());
        Activity activity = Robolectric.buildActivity(BootActivity.class).setup().get();
        while (screens.opened.size() < MAX_SCREENS) {
            screens.opened.add(activity.getClass().getName());
            // Lets the screen's first loads and layout passes run before it is drawn (the home's
            // refresh header takes about 2 s to close after its data).
            ScreenShots.idle(Duration.ofSeconds(2));
            screens.draw(activity);
            goOn(activity);
            Activity next = screens.next();
            if (next == null) {
                break;
            }
            activity = next;
        }
        if ("MainActivity".equals(activity.getClass().getSimpleName())) {
            // From the home: the category, "mine" and cart buttons of its title bar.
            for (int id : new int[]{R.id.btn_header_search, R.id.btn_header_mine, R.id.cart_layout}) {
                View button = activity.findViewById(id);
                if (button == null) {
                    continue;
                }
                shadowOf(FlowerApplication.getFlowerApplication()).clearNextStartedActivities();
                button.performClick();
                ScreenShots.idle(Duration.ofMillis(500));
                Intent next = shadowOf(FlowerApplication.getFlowerApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    try {
                        Activity screen = ScreenShots.open(next);
                        screens.opened.add(screen.getClass().getName());
                        ScreenShots.idle(Duration.ofSeconds(1));
                        screens.draw(screen);
                    } catch (RuntimeException e) {
                        System.out.println("hhc: FAILED to open " + next.getComponent().getClassName() + ": " + e);
                    }
                }
            }
        }
        System.out.println("hhc: screens opened in turn: " + screens.opened);
    }

    /**
     * Does what a person does on the screen to reach the next one: waits out the boot ad countdown,
     * taps through the slide help, picks the first warehouse.
     */
    private void goOn(Activity activity) {
        String name = activity.getClass().getSimpleName();
        if ("SlideHelpActivity".equals(name)) {
            ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            ScreenShots.idle(Duration.ofMillis(500));
            activity.findViewById(R.id.gohome).performClick();
        } else if ("WarePopActivity".equals(name)) {
            AdapterView<?> list = (AdapterView<?>) activity.findViewById(R.id.wareListView);
            ListAdapter adapter = (ListAdapter) list.getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                list.performItemClick(null, 0, adapter.getItemId(0));
            }
        }
        // The boot ad shows 2.5 s after the screen opens, for its show time and one second more.
        ScreenShots.idle(Duration.ofSeconds("BootActivity".equals(name) ? 8 : 5));
    }
}

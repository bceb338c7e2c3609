package com.prisavia.jalsalia;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.prisavia.jalsalia.ui.activity.GuideActivity;
import com.prisavia.jalsalia.ui.activity.WelcomeActivity;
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
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;

/**
 * The start of the zd program (not a test): under Robolectric it creates ZDApplication, opens the
 * launcher WelcomeActivity and then every screen that the program itself starts in turn (guide,
 * warehouse choice, directional advert, home), draws each one to target/zd-screens/NN-Name.png and
 * prints which screens opened. Run: mvn -B test -Dtest=ZdStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZdStart {

    private static final int MAX_SCREENS = 8;

    private final ScreenShots screens = new ScreenShots("zd");

    /**
     * The stand-in of the maker's API servers, started before the Application reads its settings; and
     * the data partition's stats, the host's own (Robolectric's StatFs reads 0 otherwise), so that the
     * plug-in start's free-space check (AlleRel.init) runs on what this machine has.
     */
    @BeforeClass
    public static void servers() throws Exception {
        ApiStandIn.start();
        File data = Environment.getDataDirectory();
        File disk = data.getAbsoluteFile();
        while (!disk.exists()) {
            disk = disk.getParentFile();
        }
        int block = ShadowStatFs.BLOCK_SIZE;
        ShadowStatFs.registerStats(data, (int) (disk.getTotalSpace() / block), (int) (disk.getFreeSpace() / block),
                (int) (disk.getUsableSpace() / block));
    }

    @Test
    public void start() throws Exception {
        System.out.println("zd: application " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        while (activity != null && screens.opened.size() < MAX_SCREENS) {
            screens.opened.add(activity.getClass().getName());
            ScreenShots.idle(Duration.ofSeconds(9));
            screens.draw(activity);
            goOn(activity);
            activity = screens.next();
        }
        System.out.println("zd: screens opened in turn: " + screens.opened);
    }

    /**
     * Does what a person does on the screen to reach the next one: swipes past the last guide
     * page, picks the first warehouse in a list.
     */
    private void goOn(Activity activity) {
        if (activity instanceof GuideActivity) {
            ((GuideActivity) activity).startCurrentActivity();
        } else {
            AdapterView<?> list = findList(activity.getWindow().getDecorView());
            if (list != null) {
                ListAdapter adapter = (ListAdapter) list.getAdapter();
                list.performItemClick(null, 0, adapter.getItemId(0));
            }
        }
        ScreenShots.idle(Duration.ofSeconds(2));
    }

    private static AdapterView<?> findList(View view) {
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() instanceof ListAdapter
                && ((AdapterView<?>) view).getAdapter().getCount() > 0) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AdapterView<?> found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package com.jalsalia.vshhc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.jalsalia.vshhc.base.FlowerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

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

    private final File outDir = new File(System.getProperty("hhc.screens", "target/hhc-screens"));
    private final Set<String> opened = new LinkedHashSet<String>();

    @Test
    public void start() throws Exception {
        outDir.mkdirs();
        System.out.println("hhc: application " + FlowerApplication.getFlowerApplication().getClass().getName());
        Activity activity = Robolectric.buildActivity(BootActivity.class).setup().get();
        while (opened.size() < MAX_SCREENS) {
            opened.add(activity.getClass().getName());
            // Lets the screen's first loads and layout passes run before it is drawn.
            idle(Duration.ofSeconds(1));
            draw(activity);
            goOn(activity);
            Intent next = shadowOf(FlowerApplication.getFlowerApplication()).getNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                next = shadowOf(FlowerApplication.getFlowerApplication()).getNextStartedActivity();
            }
            if (next == null || opened.contains(next.getComponent().getClassName())) {
                break;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(type, next).setup().get();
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
                idle(Duration.ofMillis(500));
                Intent next = shadowOf(FlowerApplication.getFlowerApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    try {
                        @SuppressWarnings("unchecked")
                        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                        Activity screen = Robolectric.buildActivity(type, next).setup().get();
                        opened.add(screen.getClass().getName());
                        idle(Duration.ofSeconds(1));
                        draw(screen);
                    } catch (RuntimeException e) {
                        System.out.println("hhc: FAILED to open " + next.getComponent().getClassName() + ": " + e);
                    }
                }
            }
        }
        System.out.println("hhc: screens opened in turn: " + opened);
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
            idle(Duration.ofMillis(500));
            activity.findViewById(R.id.gohome).performClick();
        } else if ("WarePopActivity".equals(name)) {
            AdapterView<?> list = (AdapterView<?>) activity.findViewById(R.id.wareListView);
            ListAdapter adapter = (ListAdapter) list.getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                list.performItemClick(null, 0, adapter.getItemId(0));
            }
        }
        idle(Duration.ofSeconds(5));
    }

    /**
     * Runs the main looper's tasks for the given time, one at a time. The clock moves on by a
     * millisecond whenever the next task is due now, so that a task that posts itself again while
     * an animation runs (as ultra-ptr's scroll checker does) sees the time pass.
     */
    private void idle(Duration duration) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + duration.toMillis();
        while (SystemClock.uptimeMillis() < end) {
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (next == 0 || next > end) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
                break;
            }
            if (next > SystemClock.uptimeMillis()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(next - SystemClock.uptimeMillis()));
            } else {
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
            looper.runOneTask();
        }
    }

    private void draw(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File file = new File(outDir, String.format("%02d-%s.png", opened.size(), activity.getClass().getSimpleName()));
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("hhc: opened " + activity.getClass().getName() + " -> " + file.getPath());
    }
}

package com.prisavia.jalsalia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.prisavia.jalsalia.activity.LodingActivity;
import com.prisavia.jalsalia.newactivity.NewGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the purchase program (not a test): under Robolectric it creates the program's
 * BaseApplication (com.ralvevo.jalsalia.common's: the common one with the older screens' members, so
 * both getInstance() calls hand back this one Application), opens
 * the launcher LodingActivity and then every screen that the program itself starts in turn (guide,
 * warehouse choice, main tabs), draws each one to target/purchase-screens/NN-Name.png and prints which
 * screens opened. Run: mvn -B test -Dtest=PurchaseStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseStart {

    private static final int MAX_SCREENS = 8;

    private final File outDir = new File(System.getProperty("purchase.screens", "target/purchase-screens"));
    private final Set<String> opened = new LinkedHashSet<String>();

    @Test
    public void start() throws Exception {
        outDir.mkdirs();
        System.out.println("purchase: application " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity activity = Robolectric.buildActivity(LodingActivity.class).setup().get();
        while (activity != null && opened.size() < MAX_SCREENS) {
            opened.add(activity.getClass().getName());
            waitForList(activity);
            draw(activity);
            goOn(activity);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null || opened.contains(next.getComponent().getClassName())) {
                break;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        System.out.println("purchase: screens opened in turn: " + opened);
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
        idle(Duration.ofSeconds(6));
    }

    /**
     * The warehouse screen fills its list off the main thread (the download, else the bundled
     * province.json): waits up to 5 s for it before drawing and choosing.
     */
    private void waitForList(Activity activity) throws InterruptedException {
        if (!"WareActivity".equals(activity.getClass().getSimpleName())) {
            return;
        }
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(R.id.wareListView);
        for (int i = 0; i < 50 && list != null && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(100);
            idle(Duration.ofMillis(100));
        }
    }

    private void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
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
        System.out.println("purchase: opened " + activity.getClass().getName() + " -> " + file.getPath());
    }
}

package com.prisavia.jalsalia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.prisavia.jalsalia.ui.activity.GuideActivity;
import com.prisavia.jalsalia.ui.activity.WelcomeActivity;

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

    private final File outDir = new File(System.getProperty("zd.screens", "target/zd-screens"));
    private final Set<String> opened = new LinkedHashSet<String>();

    @Test
    public void start() throws Exception {
        outDir.mkdirs();
        System.out.println("zd: application " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        while (activity != null && opened.size() < MAX_SCREENS) {
            opened.add(activity.getClass().getName());
            idle(Duration.ofSeconds(9));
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
        System.out.println("zd: screens opened in turn: " + opened);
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
        idle(Duration.ofSeconds(2));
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
        System.out.println("zd: opened " + activity.getClass().getName() + " -> " + file.getPath());
    }
}

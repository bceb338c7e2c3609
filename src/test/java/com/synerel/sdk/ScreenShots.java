package com.synerel.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the three program starts (HhcStart, ZdStart, PurchaseStart) share: the screens opened so
 * far, the next screen that the program started, each screen drawn to
 * BUILD_DIR/PROGRAM-screens/NN-Name.png (BUILD_DIR is -Dbuild.dir, else target; -DPROGRAM.screens
 * names another folder), and the main looper run for a while.
 */
public class ScreenShots {

    /** The screens opened so far, by class name, in turn. */
    public final Set<String> opened = new LinkedHashSet<String>();

    private final String program;
    private final File outDir;

    public ScreenShots(String program) {
        this.program = program;
        String buildDir = System.getProperty("build.dir", "target");
        outDir = new File(System.getProperty(program + ".screens", buildDir + "/" + program + "-screens"));
        outDir.mkdirs();
    }

    /**
     * The next screen that the program started (an intent with no component is passed over),
     * built and set up; null when there is none or it was opened before.
     */
    public Activity next() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null || opened.contains(next.getComponent().getClassName())) {
            return null;
        }
        return open(next);
    }

    public static Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper's tasks for the given time, one at a time. The API stand-in answers on
     * its own threads, so the first 2 s (at most) pass in real time too, in steps of 50 ms.
     */
    public static void idle(Duration duration) {
        long real = Math.min(duration.toMillis(), 2000);
        for (long spent = 0; spent < real; spent += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            run(Duration.ofMillis(50));
        }
        run(duration.minusMillis(real));
    }

    /**
     * The clock moves on by a millisecond whenever the next task is due now, so that a task that
     * posts itself again while an animation runs (as ultra-ptr's scroll checker does) sees the time pass.
     */
    private static void run(Duration duration) {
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

    /** Draws the screen (laid out at 1080x1920 if it has no size yet) to the next numbered PNG. */
    public void draw(Activity activity) throws Exception {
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
        System.out.println(program + ": opened " + activity.getClass().getName() + " -> " + file.getPath());
    }
}

/*
 * Robolectric tests of the account centre and newactivity.SettingActivity. The first checks that
 * the back button, the title and the right button share one row by their vertical middles, that
 * the right button starts SettingActivity, and that the about row starts WebViewActivity with the
 * about address under the SDK's API host. The second flips both switches, checks the stored values
 * and the application flag, then builds a second SettingActivity to see them again. The third
 * writes a cache file, then waits for its size to appear and, after clearing, to disappear.
 */
package com.prisavia.jalsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Constants;
import com.prisavia.jalsalia.manage.service.ShareManager;
import com.prisavia.jalsalia.newactivity.MyCenterActivity;
import com.prisavia.jalsalia.newactivity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The purchase program's settings and about pages as the account centre opens them: the title's
 * right button opens the settings, the about row the about page on the program's own host. The
 * settings store the picture and notice switches and show them again; they show the image cache's
 * size and clear it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseSettingsTest {

    @Test
    public void accountCentreOpensTheSettingsAndTheAboutPage() {
        Activity centre = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
        // Runs the tasks queued on the main looper before any positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        // One title bar: 返回, the title and the settings button stand in one row.
        int row = middle(centre.findViewById(R.id.textview_title));
        // A delta of 1 lets the middles differ by one pixel, as integer halving of unequal heights
        // can cause.
        assertEquals(row, middle(centre.findViewById(R.id.btn_back)), 1);
        assertEquals(row, middle(centre.findViewById(R.id.title_btn_right)), 1);
        centre.findViewById(R.id.title_btn_right).performClick();
        Intent settings = shadowOf(centre).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

        centre.findViewById(R.id.about_layout).performClick();
        Intent about = shadowOf(centre).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(Constants.ABOUT_JALSALIA_URL, about.getStringExtra(WebViewActivity.URL));
        // The address is also the failure message, so a mismatch shows which host it points at.
        assertTrue(Constants.ABOUT_JALSALIA_URL, Constants.ABOUT_JALSALIA_URL.startsWith(com.jalsalia.sdk.util.Constants.API_HOST));
    }

    @Test
    public void switchesAreStoredAndShownOnTheNextVisit() {
        Activity first = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CompoundButton pictures = (CompoundButton) first.findViewById(R.id.networkChange);
        CompoundButton notices = (CompoundButton) first.findViewById(R.id.acceptNotice);
        assertFalse(pictures.isChecked());
        assertTrue(notices.isChecked());
        pictures.setChecked(true);
        notices.setChecked(false);
        // Each default differs from the expected value (0 against 100, 101 against 0), so a key
        // that was never written fails rather than passes.
        assertEquals(100, ShareManager.getInt(first, "myNetWorkChange", 0));
        assertEquals(0, ShareManager.getInt(first, "acceptNoticeKey", 101));
        // Turning pictures on must also set the flag on the application instance, not only the
        // stored value.
        assertTrue(BaseApplication.getInstance().isNetworkPicCheck);

        // A fresh activity must show the switch states chosen above.
        Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.networkChange)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.acceptNotice)).isChecked());
        // each switch once, also under the advert's no-advert view
        shadowOf(Looper.getMainLooper()).idle();
        // Counts over the whole window, so a second inflated copy of the switch anywhere in it
        // would make this 2.
        assertEquals(1, count(again.getWindow().getDecorView(), R.id.networkChange));
    }

    /**
     * Vertical centre in window coordinates, the top y plus half the height: a view at y 40 with
     * height 50 gives 65.
     */
    private static int middle(android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] + view.getHeight() / 2;
    }

    /**
     * Counts the view itself and, by recursion, every descendant that has this id.
     */
    private static int count(android.view.View view, int id) {
        int found = view.getId() == id ? 1 : 0;
        // The instanceof check sits in the loop condition, so the loop runs zero times for a leaf
        // view.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            found += count(((android.view.ViewGroup) view).getChildAt(i), id);
        }
        return found;
    }

    @Test
    public void showsTheImageCacheSizeAndClearsIt() throws Exception {
        File cached = new File(AQUtility.getCacheDir(RuntimeEnvironment.getApplication()), "img1");
        FileOutputStream out = new FileOutputStream(cached);
        // 1572864 bytes is 1.5 times 1048576, which the screen must show as 1.5M.
        out.write(new byte[1572864]);
        out.close();
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // 返回 and the title share the top bar; the cache's entry carries its word beside the size
        assertEquals(middle(settings.findViewById(R.id.title_view)), middle(settings.findViewById(R.id.left_button)), 1);
        assertTrue(PurchaseServer.texts(settings.findViewById(R.id.clearImageCache)).contains("清除图片缓存"));
        TextView size = (TextView) settings.findViewById(R.id.pic_cache_size);
        // The size text is filled later, so await runs the looper until it is non-empty, for up to
        // 5 s.
        PurchaseServer.await(() -> size.getText().length() > 0);
        assertEquals("1.5M", size.getText().toString());

        settings.findViewById(R.id.clearImageCache).performClick();
        // Clearing also completes later; the test checks both the empty text and the deleted file.
        PurchaseServer.await(() -> size.getText().length() == 0);
        assertEquals("", size.getText().toString());
        assertFalse(cached.exists());
    }
}

/*
 * Drives the start-advert cache end to end against a local HTTP server: one test builds the main
 * page so it fetches the advert list and downloads the picture, then checks that the start check
 * and the loading screen use that cache. Two tests hold the background reads in a list to check
 * that skipping or tapping the loading screen before they finish opens the next screen once or not
 * at all. One test seeds the folder and the saved list directly to check which pictures the start
 * check deletes. LocalServer is started once per class and reset before each test.
 */
package com.prisavia.jalsalia.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.ActivityLoadingActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.gopage.NewVipProductsActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StartActivityUtils;
import com.ralvevo.jalsalia.LocalServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start adverts' cache: the main page fetches the start adverts (zone 184), keeps their list and
 * downloads each picture (from the host that the answer names, now this machine's server) into the
 * advert folder; the next start then shows the running advert's page from that cache. Pictures of
 * expired adverts and of none go when the start looks; those of adverts still to come stay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class StartupAdCacheTest {

    /**
     * The sandbox Application, fetched again before each test so the advert helpers get the
     * current instance.
     */
    private BaseApplication app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; each test only resets it.
        LocalServer.start();
    }

    /** A device with a memory card, as the start's check expects. */
    @Before
    public void mountCard() {
        // Drops the previous test's answers, so each test sets the ones it needs.
        LocalServer.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Called after the state is set, so it runs against a mounted card.
        app.initCacheDir();
    }

    /**
     * Builds one advert as the saved list holds it, always banner 1 in zone 184, with dates as
     * "yyyy-MM-dd HH:mm:ss"; an advert counts as running when now falls between from and to.
     */
    private static String advert(String picture, String from, String to) {
        return "{\"bannerid\":1,\"zone_id\":184,\"filename\":\"" + picture + "\",\"activate_time\":\"" + from
                + "\",\"expire_time\":\"" + to + "\"}";
    }

    @Test
    public void theMainPageCachesTheStartAdvertWhichTheNextStartShows() throws Exception {
        // The window from 2020 to 2099 covers now, so this advert counts as running.
        LocalServer.answer("/vips-mobile/rest/show/mobile/ads", 200, "{\"code\":1,\"msg\":\"\",\"data\":["
                + advert("http://img.shop.example/ad/start1.jpg", "2020-01-01 00:00:00", "2099-01-01 00:00:00") + "]}");
        // The server answers the picture URL's path with the bytes of "picture", which the test
        // later compares byte for byte.
        LocalServer.answer("/ad/start1.jpg", 200, "picture");
        // Setting up the main page starts the advert fetch; the download runs in the background,
        // so the file is polled for.
        Robolectric.buildActivity(NewVipProductsActivity.class).setup();
        File picture = new File(BaseApplication.ACTIVITY_AD_IMAGES_PATH, "start1.jpg");
        assertTrue("the picture was not kept", LocalServer.await(true, picture::exists));
        assertArrayEquals("picture".getBytes("UTF-8"), Files.readAllBytes(picture.toPath()));
        assertTrue(PreferencesUtils.getActivityAdInfo(app).contains("start1.jpg"));

        // True here because the cached picture belongs to an advert whose window covers now.
        assertTrue("the next start shows no advert page", StartActivityUtils.showActivityViewPager(app));
        ActivityLoadingActivity shown = Robolectric.buildActivity(ActivityLoadingActivity.class).setup().get();
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) shown.findViewById(R.id.vp);
        // One running advert gives one page; the adapter is polled because the pictures are read
        // off the main thread.
        assertTrue(LocalServer.await(true, () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1));
    }

    @Test
    public void skippingBeforeThePicturesAreReadOpensTheNextScreenOnce() {
        List<Runnable> reading = new ArrayList<Runnable>();
        // Background tasks are queued in the list instead of run, so the pictures are still unread
        // when skip is tapped.
        ShadowPausedAsyncTask.overrideExecutor(reading::add);
        ActivityLoadingActivity shown = Robolectric.buildActivity(ActivityLoadingActivity.class).setup().get();
        shown.findViewById(R.id.entrymain).performClick();
        assertNotNull("skip opened no screen", shadowOf(shown).getNextStartedActivity());
        // Running the held reads and moving the clock five seconds lets any delayed move to the
        // next screen fire; none may start a second screen.
        reading.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull("the next screen opened a second time", shadowOf(shown).getNextStartedActivity());
    }

    @Test
    public void expiredAndStrayPicturesGoWhileComingOnesStay() throws Exception {
        File folder = new File(BaseApplication.ACTIVITY_AD_IMAGES_PATH);
        for (String name : new String[] {"old.jpg", "next.jpg", "stray.jpg"}) {
            // The advert for old.jpg expired in 2021, the one for next.jpg starts in 2098, and
            // stray.jpg has no advert in the saved list.
            Files.write(new File(folder, name).toPath(), new byte[] {1});
        }
        PreferencesUtils.saveActivityAdInfo(app, "[" + advert("http://img.shop.example/ad/old.jpg", "2020-01-01 00:00:00",
                "2021-01-01 00:00:00") + "," + advert("http://img.shop.example/ad/next.jpg", "2098-01-01 00:00:00",
                "2099-01-01 00:00:00") + "]");
        // Deciding that nothing runs now also sweeps the folder.
        assertFalse("no advert runs now", StartActivityUtils.showActivityViewPager(app));
        // Only one file may be left, so the order folder.list returns does not matter.
        assertEquals(java.util.List.of("next.jpg"), java.util.Arrays.asList(folder.list()));
    }

    @Test
    public void liftingAFingerBeforeThePicturesAreReadKeepsTheScreen() {
        List<Runnable> reading = new ArrayList<Runnable>();
        // Reads are held as in the skip test, so the touch comes before any picture is read.
        ShadowPausedAsyncTask.overrideExecutor(reading::add);
        ActivityLoadingActivity shown = Robolectric.buildActivity(ActivityLoadingActivity.class).setup().get();
        View pages = shown.findViewById(R.id.vp);
        // A press and a release at the same point ten milliseconds apart make a tap with no swipe,
        // which must neither finish the screen nor open another.
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
        assertFalse(shown.isFinishing());
        assertNull(shadowOf(shown).getNextStartedActivity());
    }
}

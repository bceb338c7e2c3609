/*
 * Covers the launch path: the welcome screen offline and back online, the guide's last page, the
 * warehouse choice that the home opens, and the start advert screen. welcomeNext builds the
 * welcome, advances the main looper by 9 s of virtual time and returns the next started intent
 * that names a component. keepAdverts saves an AdvertiseResult under the advert preference key and
 * writes small PNGs into GlideLoader.mGlideCachePath, which controls which adverts exist and which
 * have a cached picture. chooseWarehouse stores guide_version 2 and a warehouse, after which the
 * welcome leads past the guide. The last test checks that Glide downloads into that same folder.
 */
package com.prisavia.jalsalia.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.config.AdvertConfig;
import com.prisavia.jalsalia.config.AppConfig;
import com.prisavia.jalsalia.home.MainActivity;
import com.prisavia.jalsalia.ui.activity.DirectionalAdvertActivity;
import com.prisavia.jalsalia.ui.activity.GuideActivity;
import com.prisavia.jalsalia.ui.activity.WelcomeActivity;
import com.prisavia.jalsalia.ui.activity.ZdWareHouseActivity;
import com.prisavia.jalsalia.utility.SharedPreferenceUtil;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.result.AdvertiseResult;
import com.synerel.sdk.base.utils.GlideLoader;
import com.synerel.sdk.warehouse.WareHouse;
import com.synerel.sdk.warehouse.ui.sortlistview.SortModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The welcome without a network (it waits for a retry), the warehouse choice that the home opens,
 * and the directional advert that the welcome opens when a running start advert has its image
 * cached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
public class ZdStartScreensTest {

    /**
     * One day in milliseconds: 24 × 3600 = 86400, then × 1000L = 86,400,000 as a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @After
    public void tearDown() {
        // A static field, so clearing it keeps a warehouse set in one test from leaking into the
        // next.
        AppConfig.WAREHOUSE_KEY = null;
    }

    private static Intent welcomeNext() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Advances virtual time, running every main-thread post due within 9 s without really
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        return nextStarted();
    }

    private static Intent nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips started intents without a component, so the result is the next screen opened by
        // class, or null when none is left.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    private static AdvertisementItem advert(String file, String banner, long from, long to) {
        // Local-time text in this pattern, offset from now by from and to milliseconds; from =
        // -DAY and to = DAY give a window from yesterday to tomorrow.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        AdvertisementItem item = new AdvertisementItem();
        // The last URL segment matches the file name that keepAdverts writes into the cache
        // folder.
        item.filename = "http://img.example/start/" + file;
        item.bannerId = banner;
        item.activate_time = format.format(new Date(System.currentTimeMillis() + from));
        item.expire_time = format.format(new Date(System.currentTimeMillis() + to));
        return item;
    }

    /** The start adverts as AdCache keeps them, with the named images already in its cache. */
    private static void keepAdverts(List<AdvertisementItem> items, String... cached) throws Exception {
        AdvertiseResult result = new AdvertiseResult();
        // The list is stored in the given order, so the first item becomes the first page.
        result.data = items;
        SharedPreferenceUtil.setObject(AdvertConfig.ACTIVITY_AD_KEY, RuntimeEnvironment.getApplication(), result);
        // Creates the folder if a fresh sandbox lacks it; without it the FileOutputStream below
        // would fail.
        new File(GlideLoader.mGlideCachePath).mkdirs();
        for (String name : cached) {
            FileOutputStream out = new FileOutputStream(new File(GlideLoader.mGlideCachePath, name));
            // A real 4x4 PNG, so the picture can be decoded into a page.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
    }

    private static void chooseWarehouse() {
        SharedPreferenceUtil.put(RuntimeEnvironment.getApplication(), "guide_version", 2);
        // Stores warehouse VIP_NH with area 104104.
        WareHouse.updateWareHouse(RuntimeEnvironment.getApplication(), "VIP_NH", "104104", "广东省", "广东");
    }

    /** Opens the advert screen and waits until its images are decoded into pages. */
    private static DirectionalAdvertActivity openAdvert(Intent intent) throws Exception {
        DirectionalAdvertActivity advert = Robolectric.buildActivity(DirectionalAdvertActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) advert.findViewById(R.id.vp);
        // The pages are set asynchronously, so this polls up to 300 × 10 ms (about 3 s) and drains
        // the looper each time until an adapter appears.
        for (int i = 0; i < 300 && pager.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return advert;
    }

    @Test
    public void offlineTheWelcomeWaitsForARetryOnceTheNetworkIsBack() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored before the retry.
        NetworkInfo wifi = network.getActiveNetworkInfo();
        // A null active network makes the device appear offline.
        shadowOf(network).setActiveNetworkInfo(null);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(nextStarted());
        assertFalse(welcome.isFinishing());

        shadowOf(network).setActiveNetworkInfo(wifi);
        // Retry button of the error view. With the network back and no warehouse stored, the
        // welcome now leads to the guide.
        welcome.findViewById(R.id.vv_error_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theHomeOpensTheWarehouseChoiceAndAnotherProvinceChangesTheWarehouse() {
        chooseWarehouse();
        // Back from the order confirmation, the home asks for the warehouse again.
        Intent back = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("from_check_out", true);
        Robolectric.buildActivity(MainActivity.class, back).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = nextStarted();
        assertEquals(ZdWareHouseActivity.class.getName(), intent.getComponent().getClassName());

        ZdWareHouseActivity choice = Robolectric.buildActivity(ZdWareHouseActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView provinces = (ListView) choice.findViewById(R.id.country_lvcountry);
        int shanghai = -1;
        for (int i = 0; i < provinces.getAdapter().getCount(); i++) {
            // Finds Shanghai by name, since its position depends on the adapter's sorted province
            // list.
            if ("上海".equals(((SortModel) provinces.getAdapter().getItem(i)).getName())) {
                shanghai = i;
            }
        }
        // No view is needed; both the position and the id are the found index.
        provinces.performItemClick(null, shanghai, shanghai);
        // Picking Shanghai replaces VIP_NH with VIP_SH in the stored key and in the static
        // AppConfig copy.
        assertEquals("VIP_SH", WareHouse.getWareHouseKey(choice));
        assertEquals("VIP_SH", AppConfig.WAREHOUSE_KEY);
        assertTrue(choice.isFinishing());
    }

    @Test
    public void aRunningCachedAdvertShowsAfterTheWelcomeAndATapOpensHomeWithIt() throws Exception {
        chooseWarehouse();
        List<AdvertisementItem> items = new ArrayList<AdvertisementItem>();
        // Three adverts, each running from a day ago to a day ahead; only a1 and a2 get a cached
        // picture.
        items.add(advert("a1.jpg", "b1", -DAY, DAY));
        items.add(advert("a2.jpg", "b2", -DAY, DAY));
        items.add(advert("a3.jpg", "b3", -DAY, DAY));
        keepAdverts(items, "a1.jpg", "a2.jpg");
        Intent intent = welcomeNext();
        assertEquals(DirectionalAdvertActivity.class.getName(), intent.getComponent().getClassName());

        DirectionalAdvertActivity advert = openAdvert(intent);
        // Only the adverts whose image is cached become pages, one dot each.
        ViewPager pager = (ViewPager) advert.findViewById(R.id.vp);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((RadioGroup) advert.findViewById(R.id.ad_dialog_radio)).getChildCount());

        // Tapping the first page opens the home with advert b1 as GO_CONTENT and the from-advert
        // flag set, then closes the advert screen.
        pager.getChildAt(0).performClick();
        Intent home = shadowOf(advert).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("b1", ((AdvertisementItem) home.getSerializableExtra(DirectionalAdvertActivity.GO_CONTENT)).bannerId);
        assertTrue(home.getBooleanExtra(DirectionalAdvertActivity.FROM_ACTIVITY_AD_ACTIVITY, false));
        assertTrue(advert.isFinishing());
    }

    @Test
    public void theAdvertTurnsItsPagesAndThenLeavesForHome() throws Exception {
        chooseWarehouse();
        AppConfig.WAREHOUSE_KEY = "VIP_NH";
        List<AdvertisementItem> items = new ArrayList<AdvertisementItem>();
        items.add(advert("t1.jpg", "b1", -DAY, DAY));
        items.add(advert("t2.jpg", "b2", -DAY, DAY));
        keepAdverts(items, "t1.jpg", "t2.jpg");
        // An empty intent: the screen builds its pages from the stored adverts alone.
        DirectionalAdvertActivity advert = openAdvert(new Intent());
        ViewPager pager = (ViewPager) advert.findViewById(R.id.vp);

        // At 1.6 s of virtual time the pager is on its second page with the screen still open.
        // After another 3.1 s (4.7 s in all) the screen has finished and started the home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(1, pager.getCurrentItem());
        assertFalse(advert.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(advert.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(advert).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredAdvertIsNotShownAndItsImageIsDropped() throws Exception {
        chooseWarehouse();
        List<AdvertisementItem> items = new ArrayList<AdvertisementItem>();
        // Active from two days ago until one day ago, so it has expired by launch.
        items.add(advert("old.jpg", "b1", -2 * DAY, -DAY));
        keepAdverts(items, "old.jpg");
        assertEquals(MainActivity.class.getName(), welcomeNext().getComponent().getClassName());
        // The expired advert is skipped, and its cached picture is deleted too.
        assertFalse(new File(GlideLoader.mGlideCachePath, "old.jpg").exists());
    }

    @Test
    public void theGuidesLastPageOffersItsEntryThatLeavesTheGuide() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().visible().get();
        ((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment last = guide.getSupportFragmentManager().getFragments().get(2);
        TextView entry = (TextView) last.getView().findViewById(R.id.entry2index);
        assertEquals("立即进入", entry.getText().toString());
        // isShown plus a non-zero height check that the entry is actually laid out and visible,
        // not just present in the view tree.
        assertTrue(entry.isShown() && entry.getHeight() > 0);
        entry.performClick();
        assertTrue(guide.isFinishing());
    }

    /** AdCache moves the start advert's picture from Glide's disk cache to GlideLoader.mGlideCachePath: the same folder. */
    @Test
    public void glideKeepsWhatItDownloadsWhereTheStartAdvertsPicturesAreKept() throws Exception {
        // Local server on a free port that answers any path with a 4-byte body.
        HttpServer pictures = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        pictures.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write(new byte[] {1, 2, 3, 4});
            exchange.close();
        });
        pictures.start();
        FutureTarget<File> target = Glide.with(RuntimeEnvironment.getApplication())
                .load("http://localhost:" + pictures.getAddress().getPort() + "/start/k1.png").downloadOnly(4, 4);
        // get blocks, so it runs on its own thread while the test thread keeps draining the main
        // looper.
        FutureTask<File> download = new FutureTask<File>(target::get);
        new Thread(download).start();
        for (int i = 0; i < 300 && !download.isDone(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        pictures.stop(0);
        // Comparing canonical paths keeps symlinks or relative segments from making the same
        // folder compare unequal.
        assertEquals(new File(GlideLoader.mGlideCachePath).getCanonicalFile(), download.get().getParentFile().getCanonicalFile());
    }
}

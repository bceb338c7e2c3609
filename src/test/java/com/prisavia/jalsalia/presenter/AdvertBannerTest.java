/*
 * Checks how AdvertPresenter fills an AdvertView from the ads endpoint on LocalServer. Each banner
 * gets a fresh host activity and its own presenter for one zone. The tests then count requests per
 * zone to see whether the adverts were fetched again or came from a kept list. The last test
 * follows a web advert's click into the program's web screen and checks the URL it loads.
 */
package com.prisavia.jalsalia.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.purchasenew.support.CommonWebActivity;
import com.prisavia.jalsalia.purchasenew.support.CommonWebFragment;
import com.prisavia.jalsalia.purchasenew.widget.AdvertView;
import com.prisavia.jalsalia.view.ViewFlow;
import com.ralvevo.jalsalia.LocalServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The advert banners of the order and pay screens: a zone's adverts are fetched once and shown; a
 * later screen of the same zone shows them from the kept list without asking again; a zone with no
 * adverts keeps its banner hidden and is asked again next time. A web advert opens the program's web
 * screen on its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class AdvertBannerTest {

    /**
     * The single path every advert request uses; zones are told apart by the zone_id parameter.
     */
    private static final String ADS = "/vips-mobile/rest/show/mobile/ads";

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Before
    public void forget() {
        LocalServer.reset();
    }

    private static long asked(int zone) {
        // Counts requests for one zone. The "&" or end-of-string check keeps zone 22 from matching
        // "zone_id=226".
        return LocalServer.requests(ADS).stream().filter(r -> r.contains("zone_id=" + zone + "&") || r.endsWith("zone_id=" + zone)).count();
    }

    /** Gives a request that should not come time to arrive. */
    private static void settle() throws InterruptedException {
        // The 500 ms sleep is real time for the network thread; idling then runs whatever it
        // posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The presenter is not kept; constructing it is enough to wire it to the view and its zone.
     */
    private static AdvertView banner(int zone) {
        Activity screen = Robolectric.setupActivity(Activity.class);
        AdvertView view = new AdvertView(screen);
        new AdvertPresenter(screen, view, zone);
        return view;
    }

    @Test
    public void aZonesAdvertsAreFetchedOnceAndShownAgainFromTheKeptList() throws Exception {
        // One advert with gomethod 2 and a page URL.
        LocalServer.answer(ADS, 200, "{\"code\":1,\"msg\":\"\",\"data\":[{\"bannerid\":5,\"zone_id\":226,\"gomethod\":2,"
                + "\"filename\":\"http://img.shop.example/ad/b.jpg\",\"url\":\"http://m.shop.example/sale.html\"}]}");
        AdvertView first = banner(226);
        // Fails with "the banner stays hidden" if the banner never becomes visible.
        assertTrue("the banner stays hidden", LocalServer.await(true, () -> first.getVisibility() == View.VISIBLE));
        assertEquals(1, asked(226));

        AdvertView later = banner(226);
        // Visible right after construction, before any wait, so the kept list is used straight
        // away.
        assertEquals(View.VISIBLE, later.getVisibility());
        settle();
        // The settle gives a second request time to arrive; the count must still be 1.
        assertEquals("the kept list is shown without asking", 1, asked(226));
    }

    @Test
    public void aZoneWithoutAdvertsStaysHiddenAndIsAskedAgain() throws Exception {
        // Code 1 with an empty data list.
        LocalServer.answer(ADS, 200, "{\"code\":1,\"msg\":\"\",\"data\":[]}");
        AdvertView first = banner(217);
        // Waits for the request, then settles so its answer is handled before the visibility
        // check.
        assertTrue(LocalServer.await(true, () -> asked(217) == 1));
        settle();
        assertEquals(View.GONE, first.getVisibility());
        banner(217);
        // The empty zone was not kept, so the next banner sends a second request.
        assertTrue("an empty zone is not kept", LocalServer.await(true, () -> asked(217) == 2));
    }

    @Test
    public void aWebAdvertOpensTheProgramsWebScreenOnItsPage() throws Exception {
        // gomethod 2 with a page URL on localhost.
        LocalServer.answer(ADS, 200, "{\"code\":1,\"msg\":\"\",\"data\":[{\"bannerid\":7,\"zone_id\":231,\"gomethod\":2,"
                + "\"filename\":\"http://localhost/ad/c.jpg\",\"url\":\"http://localhost/sale.html\"}]}");
        AdvertView banner = banner(231);
        assertTrue(LocalServer.await(true, () -> banner.getVisibility() == View.VISIBLE));
        ((ViewFlow) banner.findViewById(R.id.adViewPager)).getSelectedView().performClick();
        // The banner's context is its host activity, which recorded the started intent.
        Intent open = shadowOf((Activity) banner.getContext()).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), open.getComponent().getClassName());

        // Builds the web screen from the recorded intent and takes its fragment.
        CommonWebFragment page = Robolectric.buildActivity(CommonWebActivity.class, open).setup().get().getFragments();
        assertTrue(page.getView().findViewById(R.id.refresh_root) instanceof SwipeRefreshLayout);
        android.webkit.WebView web = (android.webkit.WebView) page.getCordovaWebView().getChildAt(0);
        // The loaded URL is the advert's page with a query added, so only its start is compared.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://localhost/sale.html?"));
    }
}

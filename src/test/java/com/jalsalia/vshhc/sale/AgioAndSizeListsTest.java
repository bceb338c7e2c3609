/*
 * setUp installs a plain FakeApiServer and adds brand id "100" to the brand cache before each
 * test. tapAd runs AdDispatchManager.dispatchAd on a bare Activity and returns the intent it
 * started, which the tests then feed to the real screen. The timeline test calls AgioActController
 * directly, without any screen. makeAgioStateInfo must run first to build the states that
 * getAgioStateInfoFromArray then looks up by time.
 */
package com.jalsalia.vshhc.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.synerel.sdk.cart.FakeApiServer;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.base.manager.BrandIDCacheManager;
import com.jalsalia.vshhc.base.network.results.AgioActiveConfig;
import com.jalsalia.vshhc.sale.activity.AgioActActivity;
import com.jalsalia.vshhc.sale.activity.AgioRuleActivity;
import com.jalsalia.vshhc.sale.activity.ShortInSizeProductListActivity;
import com.jalsalia.vshhc.sale.controller.AgioActController;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Agio activities and their rules, and the short-in-size lists: an ad opens the agio list of its
 * brand, which shows the rule guide until it has been read once; the timeline of an agio activity
 * turns into its states; a short-in-size ad opens the size list of its category, one tab for each
 * third-level category after the fixed one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class AgioAndSizeListsTest {

    /**
     * Canned answers, recorded URLs and POST bodies belong to this test instance only.
     */
    private final FakeApiServer server = new FakeApiServer();

    @Before
    public void setUp() {
        server.install();
        BrandIDCacheManager.getInstance().addBrandId("100");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an ad of the given kind on a screen of the program and returns the screen it opens. */
    private static Intent tapAd(String gomethod, String url, String pictitle) {
        // A plain Activity is enough as the starting context, because only the intent it records
        // is used.
        Activity home = Robolectric.setupActivity(Activity.class);
        SalesADDataItem ad = new SalesADDataItem();
        // Here gomethod "30" leads to the agio list and "37" to the size list; url becomes the
        // brand or category id, and pictitle carries the size list's title parts.
        ad.gomethod = gomethod;
        ad.url = url;
        ad.pictitle = pictitle;
        AdDispatchManager.dispatchAd(home, ad);
        // Returns null if the dispatcher started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void anAgioAdOpensItsBrandsListAndTheRuleGuideUntilItIsRead() {
        server.answer("agio_act/goods/list", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"total\":2,\"goodsDtoList\":["
                + "{\"productId\":\"61\",\"productName\":\"a\"},{\"productId\":\"62\",\"productName\":\"b\"}]}}");
        Intent intent = tapAd("30", "77", null);
        assertEquals(AgioActActivity.class.getName(), intent.getComponent().getClassName());
        AgioActActivity agio = Robolectric.buildActivity(AgioActActivity.class, intent).setup().get();
        idle();
        String asked = server.lastUrlContaining("agio_act/goods/list");
        // The ad's url, 77, becomes the brandId of the list request.
        assertTrue(asked, asked.contains("brandId=77"));
        // The count label shows 2, matching the total in the answer.
        assertEquals("2", ((TextView) agio.findViewById(R.id.tv_good_total)).getText().toString());
        // On its first opening the agio screen starts the rule guide by itself.
        Intent rule = shadowOf(agio).getNextStartedActivity();
        assertEquals(AgioRuleActivity.class.getName(), rule.getComponent().getClassName());

        // Each page of the guide leads to the next one; the last closes it.
        AgioRuleActivity guide = Robolectric.buildActivity(AgioRuleActivity.class, rule).setup().get();
        // The loop checks that the current page equals the round index before each tap, so each
        // tap must move the pager one page on.
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            assertEquals(page, pager.getCurrentItem());
            // Each page's view is found by its position used as a tag.
            pager.findViewWithTag(page).findViewById(R.id.image).performClick();
            idle();
        }
        // Tapping the last page closes the guide.
        assertTrue(guide.isFinishing());

        // A second opening of the same ad starts nothing, so having read the guide once is
        // remembered.
        AgioActActivity again = Robolectric.buildActivity(AgioActActivity.class, tapAd("30", "77", null)).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * Fills one timeline segment with its begin, freeze-begin and end times, its agio value and
     * its name.
     */
    private static AgioActiveConfig.ActTimeline segment(long begin, long freeze, long end, float agio, String name) {
        AgioActiveConfig.ActTimeline timeline = new AgioActiveConfig.ActTimeline();
        timeline.segmentBeginTime = begin;
        timeline.segmentFreezeBegin = freeze;
        timeline.segmentEndTime = end;
        timeline.segmentAgio = agio;
        timeline.segmentAgioName = name;
        return timeline;
    }

    @Test
    public void theTimelineTurnsIntoBeforeStartFreezeLowestAndEnd() {
        AgioActiveConfig config = new AgioActiveConfig();
        config.actTimeline = new ArrayList<AgioActiveConfig.ActTimeline>();
        // Two back-to-back segments: 100 to 300 with freeze from 200, then 300 to 500 with freeze
        // from 400.
        config.actTimeline.add(segment(100, 200, 300, 0.8f, "8折"));
        config.actTimeline.add(segment(300, 400, 500, 0.5f, "5折"));
        AgioActController controller = AgioActController.getInstance();
        controller.makeAgioStateInfo(config);

        // 50 lies before the first begin, so the state is Before and the next state is the first
        // segment's.
        AgioActController.AgioStateInfo before = controller.getAgioStateInfoFromArray(50);
        assertEquals(AgioActController.State.Before, before.currentState);
        assertEquals("8折", before.nextState.agioName);
        // 150 lies between the first begin, 100, and its freeze, 200, so the state is Start. The
        // title is the segment name with a suffix, and the next state is the second segment.
        AgioActController.AgioStateInfo start = controller.getAgioStateInfoFromArray(150);
        assertEquals(AgioActController.State.Start, start.currentState);
        assertEquals("8折结束", start.title);
        assertEquals("5折", start.nextState.agioName);
        // 250 lies in the first segment's freeze, 200 to 300, and the title is already the second
        // segment's name.
        AgioActController.AgioStateInfo freeze = controller.getAgioStateInfoFromArray(250);
        assertEquals(AgioActController.State.Freeze, freeze.currentState);
        assertEquals("5折", freeze.title);
        // 350 lies in the second and last segment, before its freeze at 400, and the state there
        // is Lowest.
        assertEquals(AgioActController.State.Lowest, controller.getAgioStateInfoFromArray(350).currentState);
        // A time far past the last end, 500, gives End.
        assertEquals(AgioActController.State.End, controller.getAgioStateInfoFromArray(Long.MAX_VALUE - 1).currentState);
        // On a shared bound the earlier window wins.
        assertEquals(AgioActController.State.Start, controller.getAgioStateInfoFromArray(200).currentState);

        // A config without a timeline keeps the states of the last good one.
        controller.makeAgioStateInfo(new AgioActiveConfig());
        // This passes only if the two earlier segments are still in place after the config with a
        // null actTimeline.
        assertNotNull(controller.getAgioStateInfoFromArray(150));
    }

    @Test
    public void aShortInSizeAdOpensTheSizeListOfItsCategory() {
        server.answer("size/category/list", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"categoryId\":\"1\",\"name\":\"女装\","
                + "\"subCategories\":[{\"categoryId\":\"2\",\"name\":\"上衣\",\"subCategories\":["
                + "{\"categoryId\":\"3001\",\"name\":\"T恤\"},{\"categoryId\":\"3002\",\"name\":\"衬衫\"}]},{\"categoryId\":\"4\",\"name\":\"空\"}]}]}");
        // The title checked below joins the category and size values taken from pictitle with a
        // middle dot.
        Intent intent = tapAd("37", "1", "category=女装_sizeType=S码");
        assertEquals(ShortInSizeProductListActivity.class.getName(), intent.getComponent().getClassName());
        ShortInSizeProductListActivity list = Robolectric.buildActivity(ShortInSizeProductListActivity.class, intent).setup().get();
        idle();
        assertEquals("女装·S码", ((TextView) list.findViewById(R.id.title_text)).getText().toString());
        String asked = server.lastUrlContaining("size/category/list");
        // The ad's url, 1, becomes the catId of the category request; category 4 has no
        // subcategories and adds no tab.
        assertTrue(asked, asked.contains("catId=1"));
        // The fixed tab, then the two third-level categories.
        assertEquals(3, ((ViewPager) list.findViewById(R.id.pager)).getAdapter().getCount());
        // The fixed tab asks for the goods of the whole category in that size.
        boolean asksForTheSize = false;
        // One of the recorded POST bodies must carry category id "1" and a sizeType that joins the
        // two pictitle values with nothing between them.
        for (Map<String, ?> body : server.postBodies) {
            asksForTheSize |= "1".equals(body.get("exhibitionCateIdOne")) && "女装S码".equals(body.get("sizeType"));
        }
        // The failure message lists every body that was sent.
        assertTrue(server.postBodies.toString(), asksForTheSize);
    }
}

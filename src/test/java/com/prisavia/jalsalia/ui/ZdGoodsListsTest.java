/*
 * Opens each list screen through its own static startMe on a plain host Activity, builds the
 * screen from the intent it started, and checks the requests it sent. A FakeNetApi subclass,
 * installed in AQueryCallbackUtil's config before each test, records every GET as its URL and
 * every POST as its URL, a space and its params map, then lets the fake answer. Answers are put
 * under URL fragments such as page=1. Assertions are substring checks on the recorded calls joined
 * into one string.
 */
package com.prisavia.jalsalia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.ui.activity.BrandGoodsListActivity;
import com.prisavia.jalsalia.ui.activity.ClassifiedProductListActivity;
import com.prisavia.jalsalia.ui.activity.CouponGoodsListActivity;
import com.prisavia.jalsalia.ui.activity.MainClassifiedActivity;
import com.prisavia.jalsalia.ui.activity.RecommendGoodsActivity;
import com.prisavia.jalsalia.ui.activity.SeckillProductsActivity;
import com.jalsalia.netcontainer.recyclerview.loadmore.LoadMoreAdapter;
import com.synerel.sdk.api.FakeNetApi;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.IHttpCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods lists of the zd program, each opened by the intent its own startMe sends, as far as
 * the request to the server: classified, brand, coupon, recommended and seckill lists. A next page
 * that fails keeps the goods already loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
public class ZdGoodsListsTest {

    /**
     * JUnit makes a new instance for every test, so this list starts empty in each one.
     */
    private final List<String> calls = new ArrayList<String>();

    /**
     * Each override records the call first and then delegates, so the fake's answers still reach
     * the screen.
     */
    private final FakeNetApi api = new FakeNetApi() {
        @Override
        public void get(String url, Map<String, String> headerMap, IHttpCallBack callBack) {
            calls.add(url);
            super.get(url, headerMap, callBack);
        }

        @Override
        public void post(String url, Map<String, String> headerMap, Map<String, ?> paramsMap, IHttpCallBack callBack) {
            calls.add(url + " " + paramsMap);
            super.post(url, headerMap, paramsMap, callBack);
        }
    };

    /**
     * One first level, 女装, with two third-level names at levels 1 and 3; the pager test expects a
     * page for each, with T恤 second.
     */
    private static final String CATEGORIES = "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"firstCategoryName\":\"女装\","
            + "\"thirdCategoryName\":[{\"level\":\"1\",\"name\":\"全部\"},{\"level\":\"3\",\"name\":\"T恤\"}]}]}";

    private Activity from;

    @Before
    public void setUp() {
        // Installed before any screen is built, so the first requests already go to the fake; from
        // is the host whose started intents the tests read.
        AQueryCallbackUtil.getConfig().setNetApi(api);
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the screen the last startMe asked for and returns every call it made. */
    private String open(Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when startMe started another screen, and throws a NullPointerException when it
        // started none.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup runs the screen through create, start and resume, and the idle runs callbacks
        // posted to the main looper, so the screen's requests are recorded.
        Robolectric.buildActivity(expected, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return calls.toString();
    }

    private static void assertCalled(String calls, String... parts) {
        for (String part : parts) {
            assertTrue(part + " not in " + calls, calls.contains(part));
        }
    }

    @Test
    public void classifiedListAsksForItsThreeCategories() {
        ClassifiedProductListActivity.startMe(from, "女装", "", "T恤");
        // With an empty second-level name, startMe starts nothing.
        assertNull(shadowOf(from).getNextStartedActivity());
        ClassifiedProductListActivity.startMe(from, "女装", "上衣", "T恤");
        // categoryName3 carries T恤 percent-encoded as UTF-8.
        assertCalled(open(ClassifiedProductListActivity.class), "product/list/v1", "categoryName3=T%E6%81%A4");
    }

    @Test
    public void mainClassifiedShowsAPageForEachCategoryOfItsFirstLevel() {
        api.answers.put("category/first_third_category/v1", CATEGORIES);
        MainClassifiedActivity.startMe(from, "女装");
        Intent intent = shadowOf(from).getNextStartedActivity();
        MainClassifiedActivity main = Robolectric.buildActivity(MainClassifiedActivity.class, intent).setup().get();
        // The first page is told to load after the pager has been laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = (ViewPager) main.findViewById(R.id.category_viewpager);
        // Two pages, one for each third-level entry of 女装, with T恤 as the title of the second.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("T恤", pager.getAdapter().getPageTitle(1).toString());
        // The level-3 page asks for the goods of its own name.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertCalled(calls.toString(), "categoryName3=T%E6%81%A4");
    }

    @Test
    public void mainClassifiedShowsNoPagesForAnUnknownFirstLevel() {
        api.answers.put("category/first_third_category/v1", CATEGORIES);
        MainClassifiedActivity.startMe(from, "男装");
        Intent intent = shadowOf(from).getNextStartedActivity();
        MainClassifiedActivity main = Robolectric.buildActivity(MainClassifiedActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // 男装 is not a first level in the answer, so the pager gets no adapter and no goods are
        // asked for.
        assertNull(((ViewPager) main.findViewById(R.id.category_viewpager)).getAdapter());
        assertFalse(calls.toString(), calls.toString().contains("product/list/v1"));
    }

    @Test
    public void aFailedNextPageKeepsTheLoadedGoods() {
        String goods = "{\"product_id\":\"p1\",\"product_name\":\"一\",\"jalsalia_price_multiple\":\"9\","
                + "\"market_price_multiple\":\"19\",\"sold_out\":\"0\",\"percent\":\"30\"}";
        // Page one holds p1 and p2, the second made by renaming the first; page two answers with
        // code 500.
        api.answers.put("page=1", "{\"code\":200,\"msg\":\"ok\",\"total\":\"9\",\"data\":[" + goods + "," + goods.replace("p1", "p2") + "]}");
        api.answers.put("page=2", "{\"code\":500,\"msg\":\"busy\",\"data\":null}");
        ClassifiedProductListActivity.startMe(from, "女装", "上衣", "T恤");
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(ClassifiedProductListActivity.class, intent).setup().get();
        LoadMoreAdapter adapter = (LoadMoreAdapter) ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter();
        // Three items for two goods; after the failed page two the count must still be three.
        assertEquals(3, adapter.getItemCount());
        // The end of the list is reached and the next page fails.
        adapter.setState(275);
        shadowOf(Looper.getMainLooper()).idle();
        assertCalled(calls.toString(), "page=2");
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void brandListAsksForTheBrandsGoods() {
        BrandGoodsListActivity.startMe(from, "b42", "品牌", "sn42");
        // The brand screen asks for its goods by brandSn and also calls brand/pms/get_list/v1.
        assertCalled(open(BrandGoodsListActivity.class), "brand/product/list/v1?", "brandSn=sn42", "brand/pms/get_list/v1");
    }

    @Test
    public void couponListAsksForTheGoodsOfTheCoupon() {
        CouponGoodsListActivity.startMe(from, "满减", "b7", "c9", "1", "brand", "2");
        // The coupon's id c9 must appear in the recorded call, either in its URL or in its POST
        // params.
        assertCalled(open(CouponGoodsListActivity.class), "coupon/product/list/v1", "c9");
    }

    @Test
    public void recommendedListAsksForTheGivenBrands() {
        RecommendGoodsActivity.startMe(from, "b1,b2", null);
        // The comma between the brand ids goes out encoded as %2C; the second startMe argument is
        // null.
        assertCalled(open(RecommendGoodsActivity.class), "cart/product/list/v1", "realBrandIds=b1%2Cb2");
    }

    @Test
    public void seckillScreenLoadsTheSeckillList() {
        // This screen is started with a plain intent that carries no extras.
        from.startActivity(new Intent(from, SeckillProductsActivity.class));
        assertCalled(open(SeckillProductsActivity.class), "product/seckill/v1");
    }
}

/*
 * Runs jobs that reach the network layer, with every request sent to a `FakeNetApi`. The API is
 * installed before each test through `AQueryCallbackUtil`'s config. Replies come from `answers`,
 * keyed by URL fragment, or from the single `answer`. Each GET URL is kept in `urls`, so a test
 * can check any earlier request through `requested`, not only `lastUrl`. Screens are built and the
 * main looper is run so the replies reach their views before the checks.
 */
package com.prisavia.jalsalia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisavia.jalsalia.api.model.productlist.SecKillListEntity;
import com.prisavia.jalsalia.api.service.ProductService;
import com.prisavia.jalsalia.home.MainActivity;
import com.prisavia.jalsalia.productdetail.ProductDetail;
import com.prisavia.jalsalia.ui.activity.CategoryActivity;
import com.prisavia.jalsalia.ui.activity.FeedbackActivity;
import com.prisavia.jalsalia.ui.activity.ProductDetailActivity;
import com.prisavia.jalsalia.ui.activity.RecommendedAppActivity;
import com.prisavia.jalsalia.ui.activity.ThematicStreetMainActivity;
import com.prisavia.jalsalia.ui.activity.TodayHottestProductsActivity;
import com.prisavia.jalsalia.ui.fragment.ProductDetailLongImageFragment;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.synerel.sdk.api.IHttpCallBack;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.BaseConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the zd program that run as far as the server, answered by the API in place of the
 * maker's server: the home channels, the seckill list and the feedback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
public class ZdRequestJobsTest {

    /**
     * Every GET address, in order, filled by the subclass below.
     */
    private final List<String> urls = new ArrayList<String>();

    /** Keeps every GET address, not only the last one. */
    private final FakeNetApi api = new FakeNetApi() {
        // Records the address and then hands off to the parent, so the canned answer still reaches
        // the callback.
        @Override
        public void get(String url, Map<String, String> headerMap, IHttpCallBack callBack) {
            urls.add(url);
            super.get(url, headerMap, callBack);
        }
    };

    /**
     * True when any recorded URL contains both the path and the value. An empty value matches any
     * URL with the path.
     */
    private boolean requested(String path, String value) {
        for (String url : urls) {
            if (url.contains(path) && url.contains(value)) {
                return true;
            }
        }
        return false;
    }

    @Before
    public void setUp() {
        // Done before each test so that every request made while the screens set up goes to this
        // API.
        AQueryCallbackUtil.getConfig().setNetApi(api);
    }

    @Test
    public void homeShowsOneTabAScheduleLabelAndTheFirstLabelsGoods() {
        // The label request returns two labels, each of which becomes a page of the home pager.
        api.answers.put("label_line", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"label_list\":[{\"title\":\"今日\"},"
                + "{\"title\":\"明日\"}],\"refresh_time_list\":[]}}");
        // The `page=1&` key matches the first page of a product list. Its data holds one product
        // row of type 0 and one ad row of type 1.
        api.answers.put("page=1&", "{\"code\":200,\"msg\":\"ok\",\"total\":\"2\",\"data\":["
                + "{\"type\":\"0\",\"product\":{\"product_id\":\"1\",\"brand_id\":\"2\",\"vipshop_price\":\"10\"}},"
                + "{\"type\":\"1\",\"ad\":{\"imgFullPath\":\"http://img.example/ad.jpg\"}}]}");
        // `visible()` attaches the views to a window, which the later layout of the list needs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.go_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("明日", pager.getAdapter().getPageTitle(1));
        // The first label's goods must be requested with its name in the `labelName` parameter.
        assertTrue(requested("product/product_ad_list/v1", "labelName=%E4%BB%8A%E6%97%A5"));
        // Requests go to the address in `BaseConfig.DOMAIN`.
        assertTrue(api.lastUrl, api.lastUrl.startsWith(BaseConfig.DOMAIN));
        // The tip row, the product and the ad row are laid out in the first label's list.
        View root = main.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at 1080 by 1920, because the
        // RecyclerView only creates row views during layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        // At least three rows are expected: the tip row, the product and the ad.
        assertTrue(list.getAdapter().getItemCount() >= 3);
        assertTrue(list.findViewById(R.id.ad_imageView) != null);
    }

    @Test
    public void seckillListIsReadFromTheSeckillAddress() {
        // A single answer for any URL. An empty data object is enough for the entity check.
        api.answer = "{\"code\":200,\"msg\":\"ok\",\"data\":{}}";
        // A one-element array holder lets the anonymous callback store the result.
        final Object[] result = new Object[1];
        ProductService.getSecKillProductList(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                result[0] = data;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(api.lastUrl, api.lastUrl.contains("product/seckill/v1"));
        // Even with an empty data object, the reply is parsed into a `SecKillListEntity`.
        assertTrue(result[0] instanceof SecKillListEntity);
    }

    @Test
    public void feedbackIsSentWithoutEmojiAndEmptyFeedbackIsNot() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_title_edittext)).setText("\uD83D\uDE00");
        ((EditText) feedback.findViewById(R.id.feedback_content_editText)).setText("内容");
        // A title made only of an emoji is empty once the emoji is stripped, so nothing is sent
        // and `lastUrl` stays null.
        feedback.onRightClicked();
        assertNull(api.lastUrl);

        ((EditText) feedback.findViewById(R.id.feedback_title_edittext)).setText("建议\uD83D\uDE00");
        // This time the title keeps text after the emoji is stripped, so the feedback is posted.
        feedback.onRightClicked();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(api.lastUrl, api.lastUrl.endsWith("message/add/v1"));
        // The posted title has the emoji removed, and the content is sent unchanged.
        assertEquals("建议", api.lastParams.get("title"));
        assertEquals("内容", api.lastParams.get("content"));
    }
    @Test
    public void categoriesAndRecommendedAppsAreAskedForOnOpening() {
        Robolectric.buildActivity(CategoryActivity.class).setup();
        Robolectric.buildActivity(RecommendedAppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty value makes this a check on the path alone.
        assertTrue(urls.toString(), requested("category/getAllCategory", ""));
        assertTrue(urls.toString(), requested("ad/list/v1", "336"));
    }
    @Test
    public void productDetailShowsTheProductItWasOpenedFor() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The detail screen is opened for product p77 of brand b5, and the intent it starts is
        // captured before the screen is built.
        ProductDetail.startMe(list, "p77", "b5", false, 5, "", false, "");
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The reply is registered before the screen is built, because the detail request is made
        // during setup.
        api.answers.put("product/detail/v1", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"product_id\":\"p77\","
                + "\"brand_id\":\"b5\",\"vipshop_price\":\"99\",\"market_price\":\"199\",\"detail_images\":[\"http://img.example/long.jpg\"]}}");
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(urls.toString(), requested("product/detail/v1", "p77"));
        // The detail images give the page below the content: the long image.
        boolean longImage = false;
        for (Fragment page : detail.getSupportFragmentManager().getFragments()) {
            // Every fragment in the manager must have a view, so none was added without being
            // shown.
            assertTrue(page + " has no view", page.getView() != null);
            // `|=` keeps the flag true once any page is a long-image fragment.
            longImage |= page instanceof ProductDetailLongImageFragment;
        }
        assertTrue(longImage);
    }
    @Test
    public void aSizeWithoutItsOwnPriceShowsTheProductsPrice() {
        // Size M has its own price of 5 and size L has none. The product's minimum and maximum
        // prices are 9 and 19.
        api.answers.put("product/detail/v1", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"product_id\":\"p78\",\"brand_id\":\"b5\","
                + "\"min_jalsalia_price\":\"9\",\"max_jalsalia_price\":\"19\",\"sale_props\":[{\"sn\":\"s1\",\"size_stocks\":["
                + "{\"id\":\"1\",\"size\":\"M\",\"stock\":\"5\",\"jalsalia_price\":\"5\"},{\"id\":\"2\",\"size\":\"L\",\"stock\":\"5\"}]}]}}");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ProductDetail.startMe(list, "p78", "b5", false, 5, "", false, "");
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup sizes = (ViewGroup) detail.findViewById(R.id.detail_size_panel);
        TextView price = (TextView) detail.findViewById(R.id.txt_vip_price);
        // The size buttons are tagged by position, so 0 is M and 1 is L.
        sizes.findViewWithTag(0).performClick();
        assertEquals("¥5", price.getText().toString());
        sizes.findViewWithTag(1).performClick();
        // L has no price of its own, so the price text falls back to the product's range built
        // from its minimum and maximum prices.
        assertEquals("¥9 - ¥19", price.getText().toString());
    }
    @Test
    public void goodsListsAskForTheirProducts() {
        Robolectric.buildActivity(TodayHottestProductsActivity.class).setup();
        Robolectric.buildActivity(ThematicStreetMainActivity.class).setup();
        // Both list screens request their goods while setting up, so running the looper is enough
        // before checking the recorded URLs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(urls.toString(), requested("product/today_hotest_sell/v1", ""));
        assertTrue(urls.toString(), requested("ad/theme/v1", ""));
    }
}

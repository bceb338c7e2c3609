/*
 * Drives the brand, brand-sale, brand-story, collect-tip and category-filter screens through
 * Robolectric against the local PurchaseServer, whose canned answers are keyed by a fragment of
 * the request. Each test builds an Activity from an Intent and waits on the server's answers
 * reaching the views. It then checks the request the screen sent and the Intent the screen started
 * or returned, read back from the Activity's shadow rather than launched. The server is started
 * once for the class, and the per-test setup re-registers the answers most tests share. Individual
 * tests add their own answers before building a screen.
 */
package com.prisavia.jalsalia.newactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.CategoryProductResult;
import com.jalsalia.sdk.middleware.model.VipProductResult;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.PurchaseServer;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.view.CollectView;
import com.prisavia.jalsalia.view.newadapter.product.NewProductListNormalAdapter;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The purchase program's brands: a brand sale opened from a topic page's link lists its brands
 * (platform_brand_exclusive_get) and a brand opens its product list; the brand story shows the
 * story of mobile.brand.story.get and subscribes (jalsalia.brand.favourite.add) and unsubscribes
 * (jalsalia.brand.favourite.delete) a signed-in user, and sends a signed-out one to the login; a
 * category's filtered product list (/goods/list/v1) takes the stock of /product/stock/v1 after a
 * filter result. A brand's goods and a brand sale's goods (platform_product_exclusive_get) open
 * their own detail; the collect button's tip shows on the screen's window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseBrandsTest {

    /** Runs in the sandbox before the Application is created, so Constants read this server. */
    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

    @Before
    public void clear() {
        // Resets the server with a success envelope carrying an empty msg and data as its base
        // answer, so answers a previous test registered (goods list, stock, exclusive products) do
        // not carry over.
        PurchaseServer.reset("{\"code\":1,\"msg\":\"\",\"data\":\"\"}");
        // The brand-sale answer is a bare JSON array, not the code/msg/data envelope the story
        // answer uses; its two brands, 71 and 72, give the list test two data rows and a second
        // row to click.
        PurchaseServer.answer("service=platform_brand_exclusive_get", "[{\"brand_id\":\"71\",\"brand_name\":\"Shoes\"},"
                + "{\"brand_id\":\"72\",\"brand_name\":\"Hats\"}]");
        PurchaseServer.answer("service=mobile.brand.story.get", "{\"code\":1,\"msg\":\"\",\"data\":{\"content\":\"Made since 1920\"}}");
        PurchaseServer.answer("service=jalsalia.brand.favourite.add", "{\"code\":\"1\",\"msg\":\"\"}");
        // The delete answer names SN7, the brand_store_sn that story() puts in its BrandResult.
        PurchaseServer.answer("service=jalsalia.brand.favourite.delete",
                "{\"code\":\"1\",\"data\":[{\"brand_sn\":\"SN7\",\"status\":\"1\"}]}");
    }

    @Test
    public void brandSaleListsItsBrandsAndABrandOpensItsProducts() throws Exception {
        // These extras give the brand-sale entry opened from a link; brand_id 7 must reach the
        // server as channel_id=7, and brand_name becomes the header title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewBrandListActivity.class);
        intent.putExtra("brand_special", true);
        intent.putExtra("brand_id", 7);
        intent.putExtra("brand_name", "Summer");
        intent.putExtra("fromwap", true);
        Activity activity = Robolectric.buildActivity(NewBrandListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.normalgoods_list);
        // The adapter's count includes header and footer rows, so they are subtracted: with the
        // two brands answered, the count minus rows is 2.
        int rows = list.getHeaderViewsCount() + list.getFooterViewsCount();
        // The wait's result is not asserted; the count assertion below checks the same condition,
        // so a timeout still fails the test.
        PurchaseServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - rows == 2);
        assertTrue(PurchaseServer.request("service=platform_brand_exclusive_get").contains("channel_id=7"));
        assertEquals("Summer", ((TextView) activity.findViewById(R.id.vipheader_title)).getText().toString());
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount() - rows);

        // Position headers + 1 is the second data row, brand 72 Hats; its view is built fresh from
        // the adapter and its brand_content child clicked.
        adapter.getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.brand_content).performClick();
        // The click does not launch anything under Robolectric; the shadow records the started
        // Intent and this takes it.
        Intent products = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewProductListActivity.class.getName(), products.getComponent().getClassName());
        // The -1 default makes a missing extra fail the comparison with 72.
        assertEquals(72, products.getIntExtra(NewProductListActivity.BRAND_ID, -1));
        assertEquals("Hats", products.getStringExtra(NewProductListActivity.BRAND_NAME));
    }

    @Test
    public void aBrandsGoodsOpenTheirOwnDetail() {
        // NewProductListActivity finishes in onCreate, so its list's adapter draws the row here.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two products that differ only in id and name, so the cell that opens the detail can be
        // told apart by the id it sends.
        ArrayList<VipProductResult> goods = new ArrayList<VipProductResult>();
        for (String id : new String[] {"31", "32"}) {
            VipProductResult product = new VipProductResult();
            product.setProduct_id(id);
            product.setProduct_name("Hat " + id);
            product.setAgio("5");
            product.setJalsalia_price("50");
            product.setMarket_price("100");
            product.setSale_out("0");
            product.setSmall_image("");
            goods.add(product);
        }
        // The ListView is only the parent passed to getView; it is never attached to the screen.
        ListView list = new ListView(activity);
        // Row 0 is the header; row 1 holds both products, the second in its right cell.
        View row = new NewProductListNormalAdapter(activity, goods, list, null, "Hats", "", "", "", null)
                .getView(1, null, list);
        // content_itemEx is the right cell of row 1, so the started detail must carry 32, not 31.
        row.findViewById(R.id.content_itemEx).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("32", detail.getStringExtra("productId"));
    }

    @Test
    public void aBrandSalesGoodsOpenTheirOwnDetail() throws Exception {
        // Two products share one row: each has a cell of its own.
        PurchaseServer.answer("service=platform_product_exclusive_get", "[{\"product_id\":\"31\",\"product_name\":\"Cap\","
                + "\"agio\":\"5\",\"jalsalia_price\":\"50\",\"market_price\":\"100\",\"sale_out\":\"0\",\"small_image\":\"\"},"
                + "{\"product_id\":\"32\",\"product_name\":\"Scarf\",\"agio\":\"6\",\"jalsalia_price\":\"60\","
                + "\"market_price\":\"100\",\"sale_out\":\"0\",\"small_image\":\"\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewProductSpecialActivity.class);
        // BRAND_ID 7 with SPECIAL_TYPE true makes the screen ask platform_product_exclusive_get,
        // answered just above with Cap (31) and Scarf (32).
        intent.putExtra(NewProductSpecialActivity.BRAND_ID, 7);
        intent.putExtra(NewProductSpecialActivity.SPECIAL_TYPE, true);
        Activity activity = Robolectric.buildActivity(NewProductSpecialActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.goods_list);
        // The first data row follows the headers; both answered products share it.
        int first = list.getHeaderViewsCount();
        assertTrue(PurchaseServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > first));
        View row = list.getAdapter().getView(first, null, list);
        // The right cell's name is checked before any click, so a row showing the first product
        // twice would fail here.
        View second = row.findViewById(R.id.content_itemEx);
        assertEquals("Scarf", ((TextView) second.findViewById(R.id.rebate_name)).getText().toString());
        // The left cell must open Cap, 31.
        row.findViewById(R.id.content_item).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("31", detail.getStringExtra("productId"));
        // getNextStartedActivity consumed the first started Intent, so this reads the one the
        // right cell's click started.
        second.performClick();
        assertEquals("32", shadowOf(activity).getNextStartedActivity().getStringExtra("productId"));
    }

    @Test
    public void theCollectTipShowsOnTheScreensWindow() {
        // Inflated while the screen is created, before its window is shown.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).create();
        // The showTips attribute set to true is what asks CollectView for its tip; it is built as
        // an AttributeSet because the view is made in code, not inflated from XML.
        AttributeSet showTips = Robolectric.buildAttributeSet().addAttribute(R.attr.showTips, "true").build();
        CollectView collect = new CollectView(screen.get(), showTips);
        screen.get().setContentView(collect);
        // The view is already in the content before start, resume and visible, so the tip is asked
        // for before the window exists; idling the main looper then runs work posted while the
        // window was attached.
        screen.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest popup the application recorded is taken to be the tip.
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        View tipWindow = tip.getContentView().getRootView();
        // The tip's window must carry the collect view's window token, so it is attached to the
        // screen's own window.
        assertEquals(collect.getWindowToken(), ((WindowManager.LayoutParams) tipWindow.getLayoutParams()).token);
    }

    /**
     * Opens the story of brand 7, store sn SN7, marked not favoured, and returns once the intro is
     * filled from the story answer; the signed-in test stores a token before calling it, the
     * signed-out test does not.
     */
    private static Activity story() throws InterruptedException {
        BrandResult brand = new BrandResult();
        brand.setBrand_id("7");
        brand.setBrand_name("Shoes");
        brand.setBrand_store_sn("SN7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandStoryActivity.class);
        intent.putExtra("brand_info", brand);
        intent.putExtra("brand_img", "");
        intent.putExtra("brand_id", "7");
        intent.putExtra("is_favored", false);
        Activity activity = Robolectric.buildActivity(BrandStoryActivity.class, intent).setup().get();
        TextView intro = (TextView) activity.findViewById(R.id.brandIntro);
        // The wait's result is not asserted; callers fail on their own checks if the intro never
        // arrives.
        PurchaseServer.await(() -> intro.getText().length() > 0);
        return activity;
    }

    @Test
    public void brandStoryIsShownAndSubscribedAndUnsubscribed() throws Exception {
        // A stored session token is what marks the user signed in; without it the subscribe click
        // goes to login, as the next test shows.
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TKB");
        Activity activity = story();
        assertEquals("Made since 1920", ((TextView) activity.findViewById(R.id.brandIntro)).getText().toString());
        assertTrue(PurchaseServer.request("service=mobile.brand.story.get").contains("SN7"));
        TextView state = (TextView) activity.findViewById(R.id.favo_text);
        // The state starts as the unsubscribed text because is_favored was false.
        assertEquals("订阅", state.getText().toString());

        // The first click sends the add request; the state text changes only after its answer.
        activity.findViewById(R.id.favorView).performClick();
        PurchaseServer.await(() -> "已订阅".equals(state.getText().toString()));
        assertEquals("已订阅", state.getText().toString());
        String add = PurchaseServer.request("service=jalsalia.brand.favourite.add");
        // The add request must carry both the store sn and the brand id.
        assertTrue(add, add.contains("brand_sn=SN7") && add.contains("brand_id=7"));

        // A second click on the same view sends the delete request instead.
        activity.findViewById(R.id.favorView).performClick();
        PurchaseServer.await(() -> "订阅".equals(state.getText().toString()));
        assertEquals("订阅", state.getText().toString());
        assertNotNull(PurchaseServer.request("service=jalsalia.brand.favourite.delete"));
    }

    @Test
    public void signedOutUserIsSentToLoginToSubscribe() throws Exception {
        // No session token is stored in this test, so the user is signed out.
        Activity activity = story();
        activity.findViewById(R.id.favorView).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        // Gives a stray add request time to reach the server before the count is read.
        Thread.sleep(300);
        assertFalse(PurchaseServer.count("service=jalsalia.brand.favourite.add") > 0);
    }

    @Test
    public void filterResultWithoutASizeNameStillGetsTheStockAndSoldOut() throws Exception {
        // Both products arrive with stock -1, which makes the screen ask /product/stock/v1 for
        // their stock.
        PurchaseServer.answer("/goods/list/v1", "{\"code\":1,\"msg\":\"\",\"data\":{\"products\":["
                + "{\"product_id\":\"31\",\"product_name\":\"Cap\",\"agio\":\"5折\",\"jalsalia_price\":\"50\","
                + "\"market_price\":\"100\",\"sale_out\":\"0\",\"stock\":-1,\"small_image\":\"\"},"
                + "{\"product_id\":\"32\",\"product_name\":\"Scarf\",\"agio\":\"6折\",\"jalsalia_price\":\"60\","
                + "\"market_price\":\"100\",\"sale_out\":\"0\",\"stock\":-1,\"small_image\":\"\"}]}}");
        // Cap (31) has 3 left and Scarf (32) has 0, so after the merge Scarf's sale_out should
        // turn "1" while Cap's stays "0".
        PurchaseServer.answer("/product/stock/v1", "{\"code\":1,\"msg\":\"\",\"data\":["
                + "{\"id\":31,\"productShowStock\":3,\"stock\":3},{\"id\":32,\"productShowStock\":0,\"stock\":0}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FliterProductActivity.class);
        intent.putExtra(FliterProductActivity.CATEGORY_ID, "5");
        intent.putExtra(FliterProductActivity.CATEGORY_NAME, "Hats");
        Activity activity = Robolectric.buildActivity(FliterProductActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        int first = list.getHeaderViewsCount();
        // Cap's stock reaching 3 shows the first load has already merged one stock answer, so
        // later counts start from one call.
        assertTrue(PurchaseServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > first
                && ((CategoryProductResult) list.getAdapter().getItem(first)).getStock() == 3));

        // The filter screen answers a brand only, with no size name.
        activity.findViewById(R.id.filterView).performClick();
        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals(FliterActivity.class.getName(), filter.getComponent().getClassName());
        // The result carries a brand but no size name extra, the case the test name describes.
        Intent result = new Intent();
        result.putExtra(FliterProductActivity.BRAND_ID, "72");
        result.putExtra(FliterProductActivity.BRAND_NAME, "Hats");
        // Counts adapter change notifications from here on; a one-element array lets the observer
        // change a value the await lambdas can read.
        int[] changed = new int[1];
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0]++;
            }
        });
        // Delivers the filter result as if FliterActivity returned OK; the screen reloads and asks
        // for stock again, hence a count of 2.
        shadowOf(activity).receiveResult(filter, Activity.RESULT_OK, result);
        assertTrue(PurchaseServer.await(() -> PurchaseServer.count("/product/stock/v1") == 2));
        PurchaseServer.await(() -> changed[0] > 0);

        CategoryProductResult cap = (CategoryProductResult) list.getAdapter().getItem(first);
        CategoryProductResult scarf = (CategoryProductResult) list.getAdapter().getItem(first + 1);
        assertEquals("31", cap.getProduct_id());
        assertEquals(3, cap.getStock());
        assertEquals("0", cap.getSale_out());
        assertEquals(0, scarf.getStock());
        assertEquals("1", scarf.getSale_out());
        // Exactly one change notification is expected after the result.
        assertEquals(1, changed[0]);
        // The rows drawn before the stock arrived show it.
        View row = list.getChildAt(first - list.getFirstVisiblePosition());
        assertEquals("Cap", ((TextView) row.findViewById(R.id.product_name)).getText().toString());
        // The leave label is shown on the row drawn before the stock came and reads the count 3
        // from the merged stock.
        assertTrue(row.findViewById(R.id.leave).isShown());
        assertEquals("仅剩3件", ((TextView) row.findViewById(R.id.leave)).getText().toString());
    }

    @Test
    public void theFilteredListsCountdownStopsWhenTheScreenIsDestroyedWithoutFinishing() throws Exception {
        // The sale end is in epoch seconds, an hour ahead, so the countdown runs throughout the
        // test.
        long end = System.currentTimeMillis() / 1000 + 3600;
        // The product's brand_id 9 ties it to brands entry 9, whose sell_time_to is that end.
        PurchaseServer.answer("/goods/list/v1", "{\"code\":1,\"msg\":\"\",\"data\":{\"brands\":{\"9\":{\"brand_id\":\"9\","
                + "\"brand_name\":\"Caps\",\"sell_time_to\":\"" + end + "\"}},\"products\":[{\"product_id\":\"31\",\"brand_id\":9,"
                + "\"product_name\":\"Cap\",\"agio\":\"5折\",\"jalsalia_price\":\"50\",\"market_price\":\"100\","
                + "\"sale_out\":\"0\",\"stock\":-1,\"small_image\":\"\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FliterProductActivity.class);
        intent.putExtra(FliterProductActivity.CATEGORY_ID, "5");
        ActivityController<FliterProductActivity> screen = Robolectric.buildActivity(FliterProductActivity.class, intent).setup();
        ListView list = (ListView) screen.get().findViewById(R.id.listView);
        int first = list.getHeaderViewsCount();
        assertTrue(PurchaseServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > first));
        CategoryProductResult cap = (CategoryProductResult) list.getAdapter().getItem(first);
        long shown = cap.getLast_time();
        // A drop in last_time shows the countdown is ticking before the screen is destroyed.
        assertTrue(PurchaseServer.await(() -> cap.getLast_time() < shown));

        // Destroyed as on rotation: the page is not finished.
        screen.pause().stop().destroy();
        Thread.sleep(200);
        // Lets any tick already under way finish, then reads the value the countdown stopped at.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        long left = cap.getLast_time();
        // Waits long enough for a countdown that kept running, seen ticking above, to lower the
        // value again.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(left, cap.getLast_time());
    }

    @Test
    public void theFilterScreenHandsBackTheSizeItWasGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FliterActivity.class);
        intent.putExtra(FliterProductActivity.CATEGORY_ID, "5");
        intent.putExtra(FliterProductActivity.BRAND_ID, "72");
        intent.putExtra(FliterProductActivity.BRAND_NAME, "Hats");
        intent.putExtra(FliterProductActivity.FILT_CATEGORY_ID, "51");
        intent.putExtra(FliterProductActivity.FILT_CATEGORY_NAME, "Caps");
        // The given size has ids "12,34" and name M; confirming without a tap must hand back both
        // unchanged.
        intent.putExtra(FliterProductActivity.FILT_SELECTED_SIZE_ID, "12,34");
        intent.putExtra(FliterProductActivity.FILT_SELECTED_SIZE_NAME, "M");
        ActivityController<FliterActivity> screen = Robolectric.buildActivity(FliterActivity.class, intent).create();
        Activity activity = screen.get();
        // Looked up before the grids' cells, which hold views of the same id, are drawn.
        View confirm = activity.findViewById(R.id.btn_choosed);
        screen.start().resume().visible();
        // Confirmed without tapping a size.
        confirm.performClick();
        // getResultIntent reads the Intent the screen passed to setResult.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("M", result.getStringExtra(FliterProductActivity.FILT_SELECTED_SIZE_NAME));
        assertEquals("12,34", result.getStringExtra(FliterProductActivity.FILT_SELECTED_SIZE_ID));
    }
}

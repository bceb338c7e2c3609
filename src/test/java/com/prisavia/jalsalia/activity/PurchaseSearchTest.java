/*
 * Robolectric tests for searching, run against the local PurchaseServer, which is reset before
 * each test. search() types a keyword into a host screen, clicks search, and gives back the
 * keyword of the result page started, or null when nothing started. results() builds
 * SearchResultActivity for a keyword and waits until the list has rows or the empty view shows.
 * openSizes and addFirstSize drive the result page's bag button through the size dialog, queuing
 * the sku and cart answers first. The bag tests store the session token in shared preferences
 * before the page is built.
 */
package com.prisavia.jalsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.VipProductResult;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.PreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The purchase program's search: the search panel of the sale page keeps the typed keywords
 * (newest first, a keyword already held is not added again), opens the result page with the keyword
 * and reopens it from the history; clearing empties the history. The result page asks the search
 * service (platform.solr.search) for the keyword, lists the products with their discount without
 * "折", opens a product's detail, and shows the empty view when nothing is found. Its bag button puts
 * the chosen size in the bag: at most two of one size and ten items in all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseSearchTest {

    /** Runs in the sandbox before the Application is created, so the program's Constants read this server. */
    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

    @Before
    public void forgetRequests() {
        PurchaseServer.reset("");
    }

    /**
     * Asserts that the started screen is the result page and gives its keyword extra; an empty
     * keyword starts nothing, so null comes back.
     */
    private static String search(Activity host, String keyword) {
        ((EditText) host.findViewById(R.id.edt_keyword)).setText(keyword);
        host.findViewById(R.id.btn_search).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("keyword");
    }

    @Test
    public void searchPanelKeepsTheKeywordsAndOpensTheResults() {
        // the sale page's search panel (the page itself holds it as one of its flow's pages)
        Activity sale = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The panel is built over an AboutActivity and set as its content, so its views can be
        // found from that screen.
        SearchView panel = new SearchView((com.prisavia.jalsalia.activity.base.BaseActivity) sale);
        sale.setContentView(panel.getView());
        assertEquals("shoes", search(sale, "shoes"));
        assertEquals("boots", search(sale, "boots"));
        assertEquals("shoe", search(sale, "shoe"));
        assertNull(search(sale, ""));
        // History is stored joined by &, newest first. Searching shoes, boots, then shoe gives
        // "shoe&boots&shoes". The empty search adds nothing, and shoe is added even though shoes
        // is held, so a prefix of a held keyword does not count as held.
        assertEquals("shoe&boots&shoes", PreferencesUtils.getStringByKey(sale, SearchView.KEY_WORD));

        sale.findViewById(R.id.btn_history).performClick();
        ListView history = (ListView) sale.findViewById(R.id.list_keyword);
        assertEquals(3, history.getAdapter().getCount());
        // Row 1 of the newest-first history is boots, and the click must reopen the results with
        // that keyword.
        View row = history.getAdapter().getView(1, null, history);
        history.performItemClick(row, 1, 1);
        assertEquals("boots", shadowOf(sale).getNextStartedActivity().getStringExtra("keyword"));

        sale.findViewById(R.id.btn_clearhistory).performClick();
        assertEquals(0, history.getAdapter().getCount());
        // Clearing empties both the shown list and the stored string.
        assertEquals("", PreferencesUtils.getStringByKey(sale, SearchView.KEY_WORD));
    }

    private SearchResultActivity results(String keyword) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        intent.putExtra("keyword", keyword);
        SearchResultActivity page = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.brand_listview);
        // Returns whichever comes first, rows or the empty view; a page where neither appears is
        // still returned once await gives up.
        PurchaseServer.await(() -> list.getAdapter().getCount() > 0 || visibleEmptyView(page) != null);
        return page;
    }

    /** The base screen's "暂无数据" view, once shown over the content. */
    private static View visibleEmptyView(Activity page) {
        // Only the direct children of the content frame are looked at, since the empty view is
        // added there over the page's own layout.
        android.view.ViewGroup content = (android.view.ViewGroup) page.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TextView && "暂无数据".contentEquals(((TextView) child).getText())
                    && child.getVisibility() == View.VISIBLE) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void resultPageListsTheFoundProductsAndOpensTheirDetail() throws Exception {
        // The agio values carry the discount with 折 attached, and in the second row also wrapped
        // in <b> tags.
        PurchaseServer.answer("service=platform.solr.search", "[{\"product_id\":\"101\",\"product_name\":\"shoe A\",\"agio\":\"3.5折\",\"jalsalia_price\":\"35\",\"market_price\":\"100\",\"small_image\":\"http://localhost/a.jpg\"},"
                + "{\"product_id\":\"102\",\"product_name\":\"shoe B\",\"agio\":\"<b>5</b>折\",\"jalsalia_price\":\"50\",\"market_price\":\"100\",\"small_image\":\"http://localhost/b.jpg\"}]");
        SearchResultActivity page = results("shoes");
        assertTrue(PurchaseServer.requests().toString(), PurchaseServer.count("service=platform.solr.search&shoes") > 0);
        ListView list = (ListView) page.findViewById(R.id.brand_listview);
        assertEquals(2, list.getAdapter().getCount());
        // The list items hold the bare discount: "3.5折" becomes "3.5" and "<b>5</b>折" becomes "5".
        assertEquals("3.5", ((VipProductResult) list.getAdapter().getItem(0)).getAgio());
        assertEquals("5", ((VipProductResult) list.getAdapter().getItem(1)).getAgio());
        assertNull(visibleEmptyView(page));

        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 is product "102", passed to the detail screen as the int 102; -1 would mean the
        // extra is missing.
        assertEquals(102, detail.getIntExtra("productId", -1));
    }

    @Test
    public void nothingFoundShowsTheEmptyView() throws Exception {
        PurchaseServer.answer("service=platform.solr.search", "[]");
        assertNotNull(visibleEmptyView(results("nothing")));
    }

    /** Taps the bag of the first found product and gives the size dialog that it opens. */
    private static android.app.Dialog openSizes(SearchResultActivity page, String sizes, String cart) throws InterruptedException {
        // Both answers are queued before the tap, since the dialog opens only after the sizes are
        // read.
        PurchaseServer.answer("service=jalsalia.product.sku.get", sizes);
        PurchaseServer.answer("service=jalsalia.shop.cart.get", cart);
        // Remembers the dialog shown before the tap, so the wait below needs a newly opened
        // SkuSelectDialog and cannot be satisfied by an old one.
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        page.onAddToBagClick(0);
        // the size dialog shows once the size list is read
        PurchaseServer.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != before
                && org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.ralvevo.jalsalia.view.dialog.SkuSelectDialog);
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Picks the first size of the first found product for the bag, as its size dialog hands it back. */
    private static void addFirstSize(SearchResultActivity page, String sizes, String cart) throws InterruptedException {
        openSizes(page, sizes, cart);
        // The bag is read again after a size is picked, so a new cart.get request marks that the
        // pick has been handled.
        int cartAsked = PurchaseServer.count("service=jalsalia.shop.cart.get");
        page.onDialogSelect(1, 0);
        PurchaseServer.await(() -> PurchaseServer.count("service=jalsalia.shop.cart.get") > cartAsked);
        // The sleep and the looper idle let any cart.add call and its reply finish before the
        // caller counts requests.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String cartRow(String product, String sku, String num) {
        return "{\"product_id\":\"" + product + "\",\"sku_id\":\"" + sku + "\",\"num\":\"" + num + "\"}";
    }

    @Test
    public void bagTakesTwoOfASizeAndTenItemsAtMost() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0)
                .edit().putString("session_user_token", "TK8").commit();
        PurchaseServer.answer("service=platform.solr.search", "[{\"product_id\":\"101\",\"product_name\":\"shoe A\",\"agio\":\"3.5\","
                + "\"jalsalia_price\":\"35\",\"market_price\":\"100\",\"small_image\":\"http://localhost/a.jpg\"}]");
        // Whatever the bag holds, each add that is sent gets this reply with one item of size 5.
        PurchaseServer.answer("service=jalsalia.shop.cart.add", "[" + cartRow("101", "5", "1") + "]");
        SearchResultActivity page = results("shoes");
        String size = "[{\"product_id\":101,\"sku_id\":5,\"sku_name\":\"M\",\"leavings\":3}]";

        // an empty bag takes the size
        addFirstSize(page, size, "[]");
        // An empty bag takes the size, so one add request is sent.
        assertEquals(1, PurchaseServer.count("service=jalsalia.shop.cart.add"));
        // a bag holding two of this size, or ten items, takes no more
        addFirstSize(page, size, "[" + cartRow("101", "5", "2") + "]");
        StringBuilder ten = new StringBuilder("[");
        // Ten rows of one item each, from other products, make a bag of ten items.
        for (int i = 0; i < 10; i++) {
            ten.append(i == 0 ? "" : ",").append(cartRow(String.valueOf(300 + i), "9", "1"));
        }
        addFirstSize(page, size, ten.append("]").toString());
        // Both of the last two picks were refused, so the add count is still 1.
        assertEquals(1, PurchaseServer.count("service=jalsalia.shop.cart.add"));
        // one of this size in the bag: a second one goes in
        addFirstSize(page, size, "[" + cartRow("101", "5", "1") + "]");
        // One of size 5 in the bag is under the limit of two, so the second add goes through.
        assertEquals(2, PurchaseServer.count("service=jalsalia.shop.cart.add"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aTapOnTheSizeWheelPutsTheTappedSizeInTheBag() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0)
                .edit().putString("session_user_token", "TK8").commit();
        PurchaseServer.answer("service=platform.solr.search", "[{\"product_id\":\"101\",\"product_name\":\"shoe A\",\"agio\":\"3.5\","
                + "\"jalsalia_price\":\"35\",\"market_price\":\"100\",\"small_image\":\"http://localhost/a.jpg\"}]");
        PurchaseServer.answer("service=jalsalia.shop.cart.add", "[" + cartRow("101", "6", "1") + "]");
        SearchResultActivity page = results("shoes");
        android.app.Dialog sizes = openSizes(page, "[{\"product_id\":101,\"sku_id\":5,\"sku_name\":\"S\",\"leavings\":3},"
                + "{\"product_id\":101,\"sku_id\":6,\"sku_name\":\"M\",\"leavings\":3}]", "[]");
        // the wheel opens on S: two blank rows above it, then S and M
        com.prisavia.jalsalia.view.wheelview.wheel.MyWheelView wheel =
                (com.prisavia.jalsalia.view.wheelview.wheel.MyWheelView) sizes.findViewById(R.id.num_wheel);
        // Waits until row 3, the M row, exists and has been laid out with a height, so its
        // position can be used.
        PurchaseServer.await(() -> wheel.getChildCount() > 3 && wheel.getChildAt(3).getHeight() > 0);
        View m = wheel.getChildAt(3);
        assertEquals("M", ((TextView) m.findViewById(R.id.num_text)).getText().toString().trim());
        // The tap goes to the vertical middle of the M row, with a down and an up 50 ms apart, so
        // it reads as a tap and not a drag.
        float y = m.getTop() + m.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 10, y, 0));
        sizes.findViewById(R.id.num_ok_btn).performClick();
        String add = PurchaseServer.request("service=jalsalia.shop.cart.add");
        assertNotNull(PurchaseServer.requests().toString(), add);
        // Size M is sku 6, so the add must carry sku_id=6 and not the S row the wheel opened on.
        assertTrue(add, add.contains("sku_id=6"));
    }

    @Test
    public void theGridOfFoundProductsShowsItsRowsNotItsEmptyView() throws Exception {
        PurchaseServer.answer("service=platform.solr.search", "[{\"product_id\":\"101\",\"product_name\":\"shoe A\",\"agio\":\"3.5\","
                + "\"jalsalia_price\":\"35\",\"market_price\":\"100\",\"small_image\":\"http://localhost/a.jpg\"}]");
        SearchResultActivity page = results("shoes");
        // The grid adapter is built on its own with the page as context and handed the product the
        // result list found.
        com.ralvevo.jalsalia.view.adapter.ProductGridAdapter grid = new com.ralvevo.jalsalia.view.adapter.ProductGridAdapter(page);
        android.widget.GridView gridView = new android.widget.GridView(page);
        View empty = new View(page);
        gridView.setEmptyView(empty);
        gridView.setAdapter(grid);
        ListView list = (ListView) page.findViewById(R.id.brand_listview);
        java.util.ArrayList<VipProductResult> found = new java.util.ArrayList<VipProductResult>();
        found.add((VipProductResult) list.getAdapter().getItem(0));
        grid.setData(found);
        // With one item in the adapter, the grid stays visible and its empty view is hidden.
        assertEquals(View.VISIBLE, gridView.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void theBagOpensTheCartOfASignedInUser() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0)
                .edit().putString("session_user_token", "TK8").commit();
        PurchaseServer.answer("service=platform.solr.search", "[]");
        SearchResultActivity page = results("shoes");
        page.findViewById(R.id.img_bag).performClick();
        Intent cart = shadowOf(page).getNextStartedActivity();
        // Fails with a message when the bag click starts no screen at all.
        assertNotNull("the bag opened nothing", cart);
        assertEquals(com.prisavia.jalsalia.activity.purchase.PurchaseCartActivity.class.getName(),
                cart.getComponent().getClassName());
    }
}

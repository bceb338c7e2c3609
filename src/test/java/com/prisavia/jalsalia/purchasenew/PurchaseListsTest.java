/*
 * Drives the purchase screens under Robolectric against a local PurchaseServer. The server starts
 * once for the class and gets the same two-theme answer before every test. Each test builds
 * ThematicPurchaseActivity, loads its grid through onFooterRefresh and waits with
 * PurchaseServer.await until rows arrive. It then follows the intents that taps start and builds
 * each next screen from them. Product and detail answers are registered before the screen that
 * asks for them is built, and PurchaseServer.count and requests check which queries reached the
 * server.
 */
package com.prisavia.jalsalia.purchasenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.PurchaseServer;
import com.prisavia.jalsalia.activity.WebViewActivity;
import com.prisavia.jalsalia.activity.purchase.ThematicPurchaseActivity;
import com.prisavia.jalsalia.activity.purchase.NewPurchaseDetailActivity;
import com.prisavia.jalsalia.activity.purchase.PurchaseThemeGroupActivity;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The purchase program's group-purchase themes (团购主题团): the theme list
 * (vipshan.product.selling.getbrandlist) opens a theme with deals as its product list and any other
 * theme as its page; the product list asks for that theme's products and opens a product's detail,
 * which asks vipshan.product.detail.get and shows the product. A theme without products shows the
 * empty view, a detail without answer the fail view. A full page (50) lets the list load the next page;
 * a shorter one is the last. A product's size table (PurGoodsSizeTable) draws its grid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseListsTest {

    /**
     * These are fragments of request text, used both to register answers and to count requests. A
     * theme's product request is the theme-list request with a brand_id parameter appended, so the
     * theme id follows PRODUCTS, as in brand_id=T1.
     */
    private static final String THEMES = "service=vipshan.product.selling.getbrandlist";
    private static final String PRODUCTS = THEMES + "&brand_id=";
    private static final String DETAIL = "service=vipshan.product.detail.get";

    /** Runs in the sandbox before the Application is created, so the program's Constants read this server. */
    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

    @Before
    public void answerTheThemes() {
        PurchaseServer.reset("");
        // T1 has a deal list, so a tap on it opens the theme's product list. T9 has only a link,
        // so a tap opens a web page with that URL. Every test relies on T1 being at grid position
        // 0 and T9 at position 1.
        PurchaseServer.answer(THEMES, "[{\"id\":\"T1\",\"themeName\":\"春季上新\",\"newPurchaseDealList\":[{\"product_id\":\"21\"}]},"
                + "{\"id\":\"T9\",\"themeName\":\"专题页\",\"linkUrl\":\"http://localhost/theme9.html\"}]");
    }

    private static String product(String id) {
        return "{\"product_id\":\"" + id + "\",\"product_name\":\"p" + id + "\",\"title_small\":\"t" + id + "[免邮]\","
                + "\"market_price\":\"100\",\"jalsalia_price\":\"50\",\"agio\":\"5\",\"brand_id\":\"B7\","
                + "\"sell_time_from\":\"1\",\"sell_time_to\":\"4102444800\",\"sell_num\":\"3\",\"sale_out\":\"0\","
                + "\"small_image\":\"http://localhost/" + id + ".jpg\",\"single_cover_image\":\"http://localhost/" + id + ".jpg\"}";
    }

    /**
     * Reports zero while the grid has no adapter yet, so await can poll it before the first answer
     * arrives without a NullPointerException.
     */
    private static int rows(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void themeListOpensAThemesProductsAndAProductsDetail() throws Exception {
        ThematicPurchaseActivity themes = Robolectric.buildActivity(ThematicPurchaseActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) themes.findViewById(R.id.gridview);
        // Sends the theme-list request; the grid stays empty until it is answered, which is why
        // the next line waits.
        themes.onFooterRefresh(null);
        PurchaseServer.await(() -> rows(grid) > 0);
        assertEquals(2, rows(grid));
        // getNextStartedActivity removes the intent from the shadow's queue, so each tap's intent
        // is read exactly once; T1 is tapped again below for the same reason.
        grid.performItemClick(null, 0, 0);
        Intent theme = shadowOf(themes).getNextStartedActivity();
        assertEquals(PurchaseThemeGroupActivity.class.getName(), theme.getComponent().getClassName());
        grid.performItemClick(null, 1, 1);
        Intent page = shadowOf(themes).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://localhost/theme9.html", page.getStringExtra("url"));

        // Registered only now, so these answers serve the product list and the detail built below.
        PurchaseServer.answer(PRODUCTS, "[" + product("21") + "," + product("22") + "]");
        PurchaseServer.answer(DETAIL, "[{\"product_name\":\"春装外套\",\"jalsalia_price\":\"45\",\"market_price\":\"90\","
                + "\"descript\":\"<p>d</p>\",\"sell_time_to\":\"2099-01-01 00:00:00\",\"sale_out\":\"0\"}]");
        grid.performItemClick(null, 0, 0);
        PurchaseThemeGroupActivity group = Robolectric.buildActivity(PurchaseThemeGroupActivity.class,
                shadowOf(themes).getNextStartedActivity()).setup().get();
        ListView list = (ListView) group.findViewById(R.id.theme_group_list);
        // Two products were answered, yet the wait is for more than two adapter rows, so the
        // adapter's count includes rows besides the products; the click at position 2 below is
        // shown to reach product 22.
        PurchaseServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertTrue(PurchaseServer.requests().toString(), PurchaseServer.count("brand_id=T1") > 0);
        assertEquals(View.VISIBLE, group.findViewById(R.id.ok_theme_group_layout).getVisibility());
        list.performItemClick(null, 2, 2);
        Intent detailIntent = shadowOf(group).getNextStartedActivity();
        assertEquals(NewPurchaseDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals("22", ((PurchaseResult) detailIntent.getSerializableExtra("purchase")).product_id);

        NewPurchaseDetailActivity detail = Robolectric.buildActivity(NewPurchaseDetailActivity.class, detailIntent).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.txt_info);
        // Waits for the detail answer's product_name to reach txt_info; contentEquals compares the
        // CharSequence directly.
        PurchaseServer.await(() -> "春装外套".contentEquals(name.getText()));
        // The detail request text carries the product id after the service, here DETAIL followed
        // by &22.
        assertTrue(PurchaseServer.requests().toString(), PurchaseServer.count(DETAIL + "&22") > 0);
        assertEquals("春装外套", name.getText().toString());
        assertEquals("价格：￥45", ((TextView) detail.findViewById(R.id.txt_price)).getText().toString());
    }

    @Test
    public void themeWithoutProductsShowsTheEmptyViewAndAMissingDetailTheFailView() throws Exception {
        PurchaseServer.answer(PRODUCTS, "[]");
        ThematicPurchaseActivity themes = Robolectric.buildActivity(ThematicPurchaseActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) themes.findViewById(R.id.gridview);
        themes.onFooterRefresh(null);
        PurchaseServer.await(() -> rows(grid) > 0);
        grid.performItemClick(null, 0, 0);
        Intent theme = shadowOf(themes).getNextStartedActivity();
        PurchaseThemeGroupActivity group = Robolectric.buildActivity(PurchaseThemeGroupActivity.class, theme).setup().get();
        View empty = group.findViewById(R.id.not_theme_group_layout);
        // Waits for the list layout to turn GONE, the sign that the empty answer was handled, then
        // checks that the empty layout shows in its place.
        PurchaseServer.await(() -> group.findViewById(R.id.ok_theme_group_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, group.findViewById(R.id.ok_theme_group_layout).getVisibility());

        PurchaseServer.answer(DETAIL, "");
        Intent intent = new Intent(themes, NewPurchaseDetailActivity.class);
        // The detail intent is built by hand, with product 23 parsed through Gson into the same
        // PurchaseResult extra the list sends.
        intent.putExtra("purchase", new com.google.gson.Gson().fromJson(product("23"), PurchaseResult.class));
        // the detail loads when it is shown from a list screen
        group.showActivity(intent);
        NewPurchaseDetailActivity detail = Robolectric.buildActivity(NewPurchaseDetailActivity.class, intent).setup().get();
        View fail = detail.findViewById(R.id.not_content_layout);
        PurchaseServer.await(() -> detail.findViewById(R.id.content_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, fail.getVisibility());
    }

    /**
     * Joins count products with consecutive ids starting at from into one JSON array, with a comma
     * only before items after the first. products(200, 3) holds ids 200, 201 and 202, and a count
     * of 0 gives [].
     */
    private static String products(int from, int count) {
        StringBuilder list = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            list.append(i == 0 ? "" : ",").append(product(String.valueOf(from + i)));
        }
        return list.append("]").toString();
    }

    @Test
    public void aFullPageLoadsTheNextOneAndAShortPageIsTheLast() throws Exception {
        // Fifty products make a full first page, which lets the list ask for another page.
        PurchaseServer.answer(PRODUCTS, products(100, 50));
        ThematicPurchaseActivity themes = Robolectric.buildActivity(ThematicPurchaseActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) themes.findViewById(R.id.gridview);
        themes.onFooterRefresh(null);
        PurchaseServer.await(() -> rows(grid) > 0);
        grid.performItemClick(null, 0, 0);
        PurchaseThemeGroupActivity group = Robolectric.buildActivity(PurchaseThemeGroupActivity.class,
                shadowOf(themes).getNextStartedActivity()).setup().get();
        ListView list = (ListView) group.findViewById(R.id.theme_group_list);
        // Uses >= because the adapter's count may hold rows besides the products, as the header
        // and footer subtraction below shows.
        PurchaseServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 50);

        PurchaseServer.answer(PRODUCTS, products(200, 3));
        group.onLoadMore();
        // Header and footer views are subtracted so only products count: 50 from page one plus 3
        // from page two gives 53.
        PurchaseServer.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 53);
        assertEquals(53, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The second page's request carries page=2 right after the theme's brand_id.
        assertTrue(PurchaseServer.requests().toString(), PurchaseServer.count("brand_id=T1&page=2") > 0);

        // The three-product page was short, so it was the last, and a further onLoadMore must send
        // no product request. The sleep and the looper idle give any such request time to arrive
        // before the counts are compared.
        int asked = PurchaseServer.count("brand_id=T1");
        group.onLoadMore();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asked, PurchaseServer.count("brand_id=T1"));
    }

    @Test
    public void aSizeTableDrawsItsGridUnderItsTitleBar() throws Exception {
        PurchaseServer.answer("/goods/sizetable/v1", "{\"code\":1,\"msg\":\"\",\"data\":{\"type\":1,\"tips\":\"t\","
                + "\"details\":{\"1\":{\"name\":\"S\",\"propertyValues\":{\"胸围\":\"84\"}}}}}");
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        PurGoodsSizeTable table = Robolectric.buildActivity(PurGoodsSizeTable.class,
                new Intent().putExtra(PurGoodsSizeTable.GOODS_SIZETABLE_ID, 9L)).setup().get();
        android.view.ViewGroup grid = (android.view.ViewGroup) table.findViewById(R.id.pur_sizetable_grid);
        PurchaseServer.await(() -> grid.getChildCount() > 0);
        // One size with one property yields five child views in the grid.
        assertEquals(5, grid.getChildCount());
        // Both must hold: the grid is on screen and the reload button is not.
        assertTrue(grid.isShown() && !table.findViewById(R.id.btn_reload).isShown());
    }
}

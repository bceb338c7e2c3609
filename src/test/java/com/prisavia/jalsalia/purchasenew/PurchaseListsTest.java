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
import com.prisavia.jalsalia.activity.WebViewActivity;
import com.prisavia.jalsalia.activity.purchase.ThematicPurchaseActivity;
import com.prisavia.jalsalia.activity.purchase.NewPurchaseDetailActivity;
import com.prisavia.jalsalia.activity.purchase.PurchaseThemeGroupActivity;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The purchase program's group-purchase themes (团购主题团): the theme list
 * (vipshan.product.selling.getbrandlist) opens a theme with deals as its product list and any other
 * theme as its page; the product list asks for that theme's products and opens a product's detail,
 * which asks vipshan.product.detail.get and shows the product. A theme without products shows the
 * empty view, a detail without answer the fail view. A full page (50) lets the list load the next page;
 * a shorter one is the last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseListsTest {

    private static final List<String> requests = new CopyOnWriteArrayList<String>();
    private static volatile String themeProducts = "";
    private static volatile String detailAnswer = "";

    /** Runs in the sandbox before the Application is created, so the program's Constants read this server. */
    @BeforeClass
    public static void startServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String request = URLDecoder.decode(exchange.getRequestURI().toString(), "UTF-8") + " "
                    + URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
            requests.add(request);
            String answer = "";
            if (request.contains("service=vipshan.product.detail.get")) {
                answer = detailAnswer;
            } else if (request.contains("service=vipshan.product.selling.getbrandlist") && request.contains("brand_id=")) {
                answer = themeProducts;
            } else if (request.contains("service=vipshan.product.selling.getbrandlist")) {
                answer = "[{\"id\":\"T1\",\"themeName\":\"春季上新\",\"newPurchaseDealList\":[{\"product_id\":\"21\"}]},"
                        + "{\"id\":\"T9\",\"themeName\":\"专题页\",\"linkUrl\":\"http://localhost/theme9.html\"}]";
            }
            byte[] bytes = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        System.setProperty("jalsalia.api.host", "http://localhost:" + server.getAddress().getPort());
    }

    private static String product(String id) {
        return "{\"product_id\":\"" + id + "\",\"product_name\":\"p" + id + "\",\"title_small\":\"t" + id + "[免邮]\","
                + "\"market_price\":\"100\",\"jalsalia_price\":\"50\",\"agio\":\"5\",\"brand_id\":\"B7\","
                + "\"sell_time_from\":\"1\",\"sell_time_to\":\"4102444800\",\"sell_num\":\"3\",\"sale_out\":\"0\","
                + "\"small_image\":\"http://localhost/" + id + ".jpg\",\"single_cover_image\":\"http://localhost/" + id + ".jpg\"}";
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static int rows(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void themeListOpensAThemesProductsAndAProductsDetail() throws Exception {
        ThematicPurchaseActivity themes = Robolectric.buildActivity(ThematicPurchaseActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) themes.findViewById(R.id.gridview);
        themes.onFooterRefresh(null);
        waitFor(() -> rows(grid) > 0);
        assertEquals(2, rows(grid));
        grid.performItemClick(null, 0, 0);
        Intent theme = shadowOf(themes).getNextStartedActivity();
        assertEquals(PurchaseThemeGroupActivity.class.getName(), theme.getComponent().getClassName());
        grid.performItemClick(null, 1, 1);
        Intent page = shadowOf(themes).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://localhost/theme9.html", page.getStringExtra("url"));

        themeProducts = "[" + product("21") + "," + product("22") + "]";
        detailAnswer = "[{\"product_name\":\"春装外套\",\"jalsalia_price\":\"45\",\"market_price\":\"90\","
                + "\"descript\":\"<p>d</p>\",\"sell_time_to\":\"2099-01-01 00:00:00\",\"sale_out\":\"0\"}]";
        grid.performItemClick(null, 0, 0);
        PurchaseThemeGroupActivity group = Robolectric.buildActivity(PurchaseThemeGroupActivity.class,
                shadowOf(themes).getNextStartedActivity()).setup().get();
        ListView list = (ListView) group.findViewById(R.id.theme_group_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.contains("brand_id=T1")));
        assertEquals(View.VISIBLE, group.findViewById(R.id.ok_theme_group_layout).getVisibility());
        list.performItemClick(null, 2, 2);
        Intent detailIntent = shadowOf(group).getNextStartedActivity();
        assertEquals(NewPurchaseDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals("22", ((PurchaseResult) detailIntent.getSerializableExtra("purchase")).product_id);

        NewPurchaseDetailActivity detail = Robolectric.buildActivity(NewPurchaseDetailActivity.class, detailIntent).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.txt_info);
        waitFor(() -> "春装外套".contentEquals(name.getText()));
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.contains("vipshan.product.detail.get") && r.contains("22")));
        assertEquals("春装外套", name.getText().toString());
        assertEquals("价格：￥45", ((TextView) detail.findViewById(R.id.txt_price)).getText().toString());
    }

    @Test
    public void themeWithoutProductsShowsTheEmptyViewAndAMissingDetailTheFailView() throws Exception {
        themeProducts = "[]";
        ThematicPurchaseActivity themes = Robolectric.buildActivity(ThematicPurchaseActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) themes.findViewById(R.id.gridview);
        themes.onFooterRefresh(null);
        waitFor(() -> rows(grid) > 0);
        grid.performItemClick(null, 0, 0);
        Intent theme = shadowOf(themes).getNextStartedActivity();
        PurchaseThemeGroupActivity group = Robolectric.buildActivity(PurchaseThemeGroupActivity.class, theme).setup().get();
        View empty = group.findViewById(R.id.not_theme_group_layout);
        waitFor(() -> group.findViewById(R.id.ok_theme_group_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, group.findViewById(R.id.ok_theme_group_layout).getVisibility());

        detailAnswer = "";
        Intent intent = new Intent(themes, NewPurchaseDetailActivity.class);
        intent.putExtra("purchase", new com.google.gson.Gson().fromJson(product("23"), PurchaseResult.class));
        // the detail loads when it is shown from a list screen
        group.showActivity(intent);
        NewPurchaseDetailActivity detail = Robolectric.buildActivity(NewPurchaseDetailActivity.class, intent).setup().get();
        View fail = detail.findViewById(R.id.not_content_layout);
        waitFor(() -> detail.findViewById(R.id.content_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, fail.getVisibility());
    }

    private static String products(int from, int count) {
        StringBuilder list = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            list.append(i == 0 ? "" : ",").append(product(String.valueOf(from + i)));
        }
        return list.append("]").toString();
    }

    @Test
    public void aFullPageLoadsTheNextOneAndAShortPageIsTheLast() throws Exception {
        themeProducts = products(100, 50);
        ThematicPurchaseActivity themes = Robolectric.buildActivity(ThematicPurchaseActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) themes.findViewById(R.id.gridview);
        themes.onFooterRefresh(null);
        waitFor(() -> rows(grid) > 0);
        grid.performItemClick(null, 0, 0);
        PurchaseThemeGroupActivity group = Robolectric.buildActivity(PurchaseThemeGroupActivity.class,
                shadowOf(themes).getNextStartedActivity()).setup().get();
        ListView list = (ListView) group.findViewById(R.id.theme_group_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 50);

        themeProducts = products(200, 3);
        group.onLoadMore();
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 53);
        assertEquals(53, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.contains("brand_id=T1") && r.contains("page=2")));

        long asked = requests.stream().filter(r -> r.contains("brand_id=T1")).count();
        group.onLoadMore();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asked, requests.stream().filter(r -> r.contains("brand_id=T1")).count());
    }
}

package com.prisavia.jalsalia.newactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Configure;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The purchase program's favourites: it asks /sku/fav/list for the signed-in user's favourite items and
 * lists those on sale and those to come; ended ones are not listed. Under the new-UI switch the favourites list
 * (MyFavorFragment) asks jalsalia.goods.favourite.querydetail and draws one product a row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseFavouritesTest {

    private static volatile String answer = "";
    private static volatile String query = "";
    /** Answers of the requests whose address holds the key; the others get answer. */
    private static final Map<String, String> answers = new ConcurrentHashMap<String, String>();

    /** Runs in the sandbox before the Application is created, so Constants read this server. */
    @BeforeClass
    public static void startServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            query = exchange.getRequestURI().toString();
            String text = answer;
            for (Map.Entry<String, String> keyed : answers.entrySet()) {
                text = query.contains(keyed.getKey()) ? keyed.getValue() : text;
            }
            byte[] body = text.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        System.setProperty("jalsalia.api.host", "http://localhost:" + server.getAddress().getPort());
    }

    private static String item(int id) {
        return "{\"goods_id\":" + id + ",\"size_id\":" + (id * 10) + ",\"goods_name\":\"shirt " + id
                + "\",\"brand_name\":\"b\",\"vip_price\":99,\"market_price\":199,\"image_url\":\"\"}";
    }

    @Test
    public void listsTheItemsOnSaleAndToCome() throws Exception {
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TK9");
        answer = "{\"code\":1,\"msg\":\"\",\"data\":{\"on_sale\":[" + item(1) + "," + item(2) + "],\"future\":["
                + item(3) + "],\"un_sale\":[" + item(4) + "]}}";
        Activity activity = Robolectric.buildActivity(NewMyFavorActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        int rows = 0;
        for (int i = 0; i < 50 && rows == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            rows = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        }
        assertTrue(query, query.startsWith("/vips-mobile/rest/sku/fav/list") && query.contains("user_token=TK9"));
        assertEquals(3, rows);
        // with its items, neither the failure's 重新加载 nor the empty words; the back has a size
        assertFalse(activity.findViewById(R.id.btn_reload).isShown());
        assertFalse(activity.findViewById(R.id.go_to_home).isShown());
        assertTrue(activity.findViewById(R.id.left_button).getHeight() > 0);
    }

    @Test
    public void theFavouritesListDrawsItsProductRowsThatOpenTheirDetail() throws Exception {
        // the switch FAVOURITE_USE_NEW_UI picks this list; its one tab (favourite.tags.get) is the goods
        BaseApplication.getInstance().favorUseNewUiSwitch = 1;
        Configure.initScreenSize(RuntimeEnvironment.getApplication()); // as the program's start does
        answers.put("service=jalsalia.favourite.tags.get", "{\"code\":\"1\",\"data\":[{\"tagType\":1,\"title\":\"收藏的商品\"}]}");
        answer = "{\"code\":\"1\",\"data\":[{\"is_selling\":\"1\",\"products\":[{\"goods_id\":\"5\",\"size_id\":\"50\","
                + "\"size_name\":\"M\",\"goods_name\":\"shirt 5\",\"brand_name\":\"b\",\"brand_id\":\"3\",\"vip_price\":\"99\","
                + "\"market_price\":\"199\",\"agio\":\"5折\",\"leaving\":\"3\",\"goods_leaving\":\"8\",\"image_url\":\"\"}]}]}";
        Activity activity = Robolectric.buildActivity(MyFavorActivtiy.class).setup().get();
        TextView name = null;
        for (int i = 0; i < 50 && name == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            name = (TextView) activity.findViewById(R.id.favor_name);
        }
        assertNotNull("no product row drawn", name);
        assertEquals("[b] shirt 5", name.getText().toString());
        assertTrue(name.isShown() && name.getHeight() > 0);
        activity.findViewById(R.id.favor_product_item_solo).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("productId"));
    }
}

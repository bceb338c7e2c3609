package com.prisavia.jalsalia.newactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.prisavia.jalsalia.R;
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

/**
 * The purchase program's favourites: it asks /sku/fav/list for the signed-in user's favourite items and
 * lists those on sale and those to come; ended ones are not listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseFavouritesTest {

    private static volatile String answer = "";
    private static volatile String query = "";

    /** Runs in the sandbox before the Application is created, so Constants read this server. */
    @BeforeClass
    public static void startServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            query = exchange.getRequestURI().toString();
            byte[] body = answer.getBytes("UTF-8");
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
}

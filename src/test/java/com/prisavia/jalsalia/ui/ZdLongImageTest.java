/*
 * Checks that the product detail screen waits to fetch its long image until the user moves on to
 * the next page. A local HTTP server records each requested path and answers 404, because only the
 * request matters. The fake net API returns a detail answer whose single detail image points at
 * that server. The path list must be empty once the first page settles, and must hold just the
 * image path after onNext.
 */
package com.prisavia.jalsalia.ui;

import android.app.Activity;
import android.os.Looper;

import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.productdetail.ProductDetail;
import com.prisavia.jalsalia.ui.activity.ProductDetailActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product detail's long image: the page below the content fetches its image from this
 * machine only once the user pulls on to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
public class ZdLongImageTest {

    /**
     * Created inside the test so it can bind a free port; tearDown stops it.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void pullingOnToTheNextPageFetchesTheLongImage() throws Exception {
        // Copy-on-write because the server's handler threads add to it while the test thread reads
        // it.
        final List<String> fetched = new CopyOnWriteArrayList<String>();
        // Port 0 lets the system pick a free port, which is read back to build the image URL.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                fetched.add(exchange.getRequestURI().getPath());
                // A length of -1 sends a 404 with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        String image = "http://localhost:" + server.getAddress().getPort() + "/long.jpg";
        FakeNetApi api = new FakeNetApi();
        AQueryCallbackUtil.getConfig().setNetApi(api);
        api.answers.put("product/detail/v1", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"product_id\":\"p2\",\"brand_id\":\"b2\","
                + "\"vipshop_price\":\"9\",\"market_price\":\"19\",\"sale_props\":[],\"detail_images\":[\"" + image + "\"]}}");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ProductDetail.startMe(list, "p2", "b2", false, 5, "", false, "");
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Gives any early background fetch time to reach the server before the test asserts that
        // none did.
        Thread.sleep(200);
        assertTrue(fetched.toString(), fetched.isEmpty());

        detail.onNext();
        // Polls up to 300 times at 10 ms (about 3 s) and runs main-looper work each round so
        // callbacks can fire. It stops as soon as one path is recorded.
        for (int i = 0; i < 300 && fetched.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[/long.jpg]", fetched.toString());
    }
}

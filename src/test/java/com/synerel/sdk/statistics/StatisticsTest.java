/*
 * Checks page statistics end to end and the foreground counter. The upload test runs a JDK
 * HttpServer on a free local port and points Statistics.UPLOAD_URL at it. It keeps each decoded
 * query string and keeps recording pages until one upload names the test page. The other tests
 * drive CpPage and CpFrontBack through static fields, which they reset first so values left by
 * earlier tests cannot decide the result.
 */
package com.synerel.sdk.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.statistics.config.CpConfig;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Page statistics: a page view is kept and uploaded to the statistics server; a page that waits
 * for its property is recorded only with it; the app's trips to the background and back are
 * counted over its started activities.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StatisticsTest {

    @Test
    public void aPageViewIsUploadedToTheStatisticsServer() throws Exception {
        final List<String> uploads = new CopyOnWriteArrayList<String>();
        // Port 0 lets the system pick a free port, read back through getAddress() below; the
        // second 0 asks for the default backlog.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // The list is copy-on-write because the server thread adds to it while the test thread
            // loops over it.
            uploads.add(URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "utf-8"));
            byte[] bytes = "{\"code\":200}".getBytes(StandardCharsets.UTF_8);
            // Every request gets HTTP 200 with the body {"code":200}, and the response length is
            // set from the byte count.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            Statistics.UPLOAD_URL = "http://localhost:" + server.getAddress().getPort() + "/statistics/log";
            CpConfig.app_name = "test_app";
            String data = null;
            // Gives up after ten seconds, and the assert below then lists every upload that did
            // arrive.
            long end = System.currentTimeMillis() + 10000;
            // Each record uploads one kept report (the oldest), so records go on until the page's
            // own report has gone out.
            while (data == null && System.currentTimeMillis() < end) {
                CpPage.enter(new CpPage("page_test_home"));
                // Uploads are handled on the server's thread, so the loop waits 100 ms before
                // scanning what came in.
                Thread.sleep(100);
                for (String upload : uploads) {
                    if (upload.contains("\"page\":\"page_test_home\"")) {
                        data = upload;
                    }
                }
            }
            assertTrue("the page was not uploaded: " + uploads, data != null);
            assertTrue(data, data.contains("\"app_name\":\"test_app\""));
        } finally {
            // stop(0) closes at once; it sits in finally so that a failed assert still frees the
            // port.
            server.stop(0);
        }
    }

    @Test
    public void aPageThatWaitsForItsPropertyIsRecordedOnlyWithIt() {
        // Cleared so that only this test's record can set last_page_id.
        CpPage.last_page_id = null;
        CpPage page = new CpPage("page_goods", true);
        CpPage.enter(page);
        assertNull(CpPage.last_page_id);

        CpPage.property(page, "{\"id\":1}");
        // Once the property is given, the page is recorded, and its id is the page name followed
        // by an underscore and a suffix.
        assertTrue(CpPage.last_page_id, CpPage.last_page_id.startsWith("page_goods_"));
    }

    @Test
    public void theAppIsAwakeWhileAnyTopActivityIsStarted() {
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();
        CpFrontBack.isWake = false;
        CpFrontBack.num = 0;

        // The first argument is the parent, null for a top-level activity. Two wakes and one back
        // leave the count at 1, so the app is still awake; the second back brings it to 0.
        CpFrontBack.wake(null, first);
        CpFrontBack.wake(null, second);
        CpFrontBack.back(null, first);
        assertTrue(CpFrontBack.isAwake());

        CpFrontBack.back(null, second);
        assertFalse(CpFrontBack.isAwake());
        assertEquals(0, CpFrontBack.num);

        // An activity inside another (a tab) counts with its parent.
        CpFrontBack.wake(first, second);
        // Because a parent is given, this wake does not bring the app to the foreground.
        assertFalse(CpFrontBack.isAwake());
    }
}

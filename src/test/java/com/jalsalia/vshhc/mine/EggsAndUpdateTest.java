/*
 * Each test builds MineActivity under Robolectric and drives it by clicks, idling the paused main
 * looper to run the work the clicks post. The update tests must call startupService before
 * checkVersion. startupService starts a local HttpServer and points BaseConfig.DOMAIN at it, and
 * its handler records every request URI in asked. checkVersion taps the version row and polls
 * until a dialog or one of two toasts appears. tearDown puts back the domain captured at
 * construction and stops the server, so the next test starts from the configured domain.
 */
package com.jalsalia.vshhc.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.synerel.sdk.base.utils.BaseConfig;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.mine.activity.HHCEggsActivity;
import com.jalsalia.vshhc.mine.activity.MineActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Eggs and version update: eight taps on the mine header within five seconds open the eggs screen
 * with the warehouse and channel; the version check of mine asks the startup service on this
 * machine and offers a newer version, or says the program is up to date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class EggsAndUpdateTest {

    /**
     * JUnit creates a new instance for each test, so this captures the domain before
     * startupService replaces it, and tearDown can restore it.
     */
    private final String domain = BaseConfig.DOMAIN;
    private HttpServer server;
    /**
     * Request URIs in arrival order; the newer-version test expects exactly one entry.
     */
    private final List<String> asked = new ArrayList<String>();

    @After
    public void tearDown() {
        BaseConfig.DOMAIN = domain;
        // The taps test never starts a server, so the field stays null there.
        if (server != null) {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void eightQuickTapsOnTheHeaderOpenTheEggs() {
        // setup() runs the activity through create, start and resume, so its views and click
        // listeners exist before the first tap.
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Seven taps, then the five seconds pass: the count starts again.
        for (int i = 0; i < 7; i++) {
            mine.findViewById(R.id.mine_layout).performClick();
        }
        // idleFor moves the looper's fake clock forward six seconds and runs whatever was
        // scheduled in that span, which puts the earlier taps outside the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // This tap is the first of a new series, so it opens nothing on its own.
        mine.findViewById(R.id.mine_layout).performClick();
        assertNull(shadowOf(mine).getNextStartedActivity());
        // This tap and the seven below make eight inside one window.
        for (int i = 0; i < 7; i++) {
            mine.findViewById(R.id.mine_layout).performClick();
        }
        Intent eggs = shadowOf(mine).getNextStartedActivity();
        assertEquals(HHCEggsActivity.class.getName(), eggs.getComponent().getClassName());

        // The captured intent starts the eggs screen, so the screen is built from what mine put
        // into it.
        HHCEggsActivity screen = Robolectric.buildActivity(HHCEggsActivity.class, eggs).setup().get();
        // endsWith allows any label text in front of the value.
        assertTrue(((TextView) screen.findViewById(R.id.warehouse)).getText().toString().endsWith(AppConfig.getWareHouse()));
        assertTrue(((TextView) screen.findViewById(R.id.channel)).getText().toString().endsWith(AppConfig.CHANNEL));
        screen.findViewById(R.id.btn_back).performClick();
        // isFinishing turns true once finish() has been called, because Robolectric does not
        // destroy the activity here.
        assertTrue(screen.isFinishing());
    }

    /** Serves the startup service on this machine, with the given newest version or none. */
    private void startupService(final String version) throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/neptune/startup/v1", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The URI is recorded before the reply, so the tests can check the query string
                // the app sent.
                asked.add(exchange.getRequestURI().toString());
                // With a null version the data object is empty, {"code":200,"msg":"ok","data":{}};
                // with "9.9.9" it holds a versionUpdateInfo with that versionCode and updateType
                // 1.
                String update = version == null ? "" : "\"versionUpdateInfo\":{\"versionCode\":\"" + version
                        + "\",\"updateType\":1,\"downloadAddress\":\"http://localhost/hhc.html\"}";
                byte[] body = ("{\"code\":200,\"msg\":\"ok\",\"data\":{" + update + "}}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The exact length makes a fixed-length body, and closing the stream ends the
                // exchange.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // The port is read after start because it is known only once the socket is bound, and
        // every request built from BaseConfig.DOMAIN then goes to this server.
        BaseConfig.DOMAIN = "http://localhost:" + server.getAddress().getPort();
    }

    /**
     * The activity is returned, but the tests read their results from the dialog and toast
     * shadows.
     */
    private MineActivity checkVersion() throws InterruptedException {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.rel_mine_checkout_version).performClick();
        // The answer comes on a worker thread and is handed to the main looper.
        for (int i = 0; i < 400 && ShadowDialog.getLatestDialog() == null && !ShadowToast.showedToast("已是最新版本")
                && !ShadowToast.showedToast("网络连接出错"); i++) {
            // The loop runs at most 400 rounds of 25 ms, about ten seconds, and stops at the first
            // dialog or watched toast. The sleep gives the worker thread time to finish. On
            // timeout it just returns and the assertions fail.
            Thread.sleep(25);
            // Runs the callbacks the worker thread has posted since the last round.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return mine;
    }

    @Test
    public void aNewerVersionIsOfferedAndRemembered() throws Exception {
        startupService("9.9.9");
        checkVersion();
        // The failure message is the list itself, so a failed run shows what was asked; the query
        // must carry the app's version, 4.4.0.
        assertTrue(asked.toString(), asked.size() == 1 && asked.get(0).contains("appVersion=4.4.0"));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer != null && offer.isShowing());
        // Both values are stored when the offer is made: the update flag and the offered version
        // code.
        assertTrue(SharePreferencesUtil.getBoolean("need_update_version", false));
        assertEquals("9.9.9", SharePreferencesUtil.getString("apk_update_version", null));
    }

    @Test
    public void theInstalledVersionIsNotOffered() throws Exception {
        // This matches the version the app sends in its query, so an equal versionCode must not
        // count as newer.
        startupService("4.4.0");
        checkVersion();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutANewVersionTheProgramIsUpToDate() throws Exception {
        startupService(null);
        checkVersion();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        // The default is true, so this passes only if false was actually stored, not if the key is
        // missing.
        assertFalse(SharePreferencesUtil.getBoolean("need_update_version", true));
    }
}

/*
 * Robolectric tests that run an advert download through DownAppService against LocalServer. They
 * check either the installer intent and the saved file, or the failure notification. Each test
 * gives its answer first, then download starts the service by hand, and the checks poll
 * LocalServer.await without running the main looper.
 */
package com.ralvevo.jalsalia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.prisavia.jalsalia.advert.ApkDownloader;
import com.ralvevo.jalsalia.util.app.DownAppService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * Downloading an advertised app: the advert hands the address to the download service, which
 * fetches the package (from a host that the advert names, now this machine's server), keeps it in
 * the cache and opens the installer; a failed download says so in its notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class AppDownloadTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Clears answers and requests, so the request count at the end of the first test sees only its
     * own request.
     */
    @Before
    public void forget() {
        LocalServer.reset();
    }

    /** The advert's download, as far as the service that it starts. */
    private void download(String address) {
        ApkDownloader.download(app, address);
        Intent started = shadowOf(app).getNextStartedService();
        // Other service starts queued by the advert are passed over until the DownAppService one.
        while (started != null && !DownAppService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertTrue("the download service was not started", started != null);
        // Creates the service from that intent and runs one start command, with flags 0 and start
        // id 1.
        Robolectric.buildService(DownAppService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void thePackageIsFetchedKeptAndHandedToTheInstaller() throws Exception {
        LocalServer.answer("/apps/game.apk", 200, "PK-package-bytes");
        download("http://apps.shop.example/apps/game.apk");
        // A one-slot array lets the lambda keep the intent it took from the queue.
        Intent[] install = new Intent[1];
        assertTrue("no installer opened", LocalServer.await(false,
                () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installer's data is a file path whose name is the address's last segment, game.apk.
        File file = new File(install[0].getData().getPath());
        assertEquals("game.apk", file.getName());
        assertArrayEquals("PK-package-bytes".getBytes("UTF-8"), Files.readAllBytes(file.toPath()));
        // One request only: the download was not retried.
        assertEquals(1, LocalServer.requests("/apps/game.apk").size());
    }

    @Test
    public void aFailedDownloadSaysSoInItsNotification() throws Exception {
        // A 404 with an empty body, which LocalServer sends with no length.
        LocalServer.answer("/apps/gone", 404, "");
        download("http://apps.shop.example/apps/gone");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Passes once any notification's text reads 下载失败.
        assertTrue("no failure shown", LocalServer.await(false, () -> {
            for (Notification shown : shadowOf(manager).getAllNotifications()) {
                if ("下载失败".equals(shown.extras.getString(Notification.EXTRA_TEXT))) {
                    return true;
                }
            }
            return false;
        }));
    }
}

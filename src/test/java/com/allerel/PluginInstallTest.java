/*
 * Robolectric tests of plug-in loading and of the whole install path. The helpers build zipped
 * apks, hash them, serve them from a local HttpServer, and register the package info that the
 * package manager reports for each saved apk path. device() gives the data directory free space
 * and signs the host with HOST. Both tests call it before anything else. One test loads a plug-in
 * directly three times, changing only its signature or minimum host version. The other test
 * follows a push through the patch request, download and install, then opens the plug-in's
 * fragment, activity and service. tearDown clears the loaded packages, registered models and table
 * rows, so later tests start with nothing loaded.
 */
package com.allerel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allerel.plug.ADBProxyActivity;
import com.allerel.plug.ADBProxyService;
import com.allerel.plug.AlleRelManager;
import com.allerel.plug.PluginManager;
import com.allerel.testplugin.home.HomeFragment;
import com.allerel.testplugin.seckill.SyncService;
import com.allerel.utils.DbHelper;
import com.allerel.versionmanager.PluginVersionInfo;
import com.allerel.versionmanager.VersionManager;
import com.jalsalia.sdk.push.HttpPushMessage;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.component.push.PushCallbackImp;
import com.prisavia.jalsalia.component.push.PushUtils;
import com.prisavia.jalsalia.home.MainActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plug-in framework from a push that asks for new plug-ins: the plug-in list from the patch
 * request, the download from this machine, the install into the plug-in table and the loading of
 * each apk; then the home shows the home plug-in's fragment, and the seckill route starts the
 * seckill plug-in's activity, which starts its service. A plug-in signed with another key than the
 * host's, or made for a newer host, is not loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
public class PluginInstallTest {

    /**
     * The host's signature; a plug-in archive must carry this one to be loaded.
     */
    private static final Signature HOST = new Signature("3082aa01");

    /**
     * Created only by the install test, so tearDown stops it only when it is set.
     */
    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        // As a new process would: no plug-in package loaded, none registered, none installed.
        Field loaded = AlleRelManager.class.getDeclaredField("mPackagesHolder");
        // The package map is a private field of AlleRelManager, so it is opened by reflection to
        // be cleared.
        loaded.setAccessible(true);
        ((Map<?, ?>) loaded.get(AlleRelManager.getInstance(RuntimeEnvironment.getApplication()))).clear();
        PluginManager plugins = PluginManager.getPluginManager();
        // These are the two plug-in ids the tests register, both as models and as table rows.
        for (int id : new int[]{0x00004e24, 40001}) {
            if (plugins.findPluginModelByPluginID(id) != null) {
                plugins.removePluginModel(plugins.findPluginModelByPluginID(id));
            }
            // The row is deleted even when no model was registered, because a failed install can
            // leave a row behind.
            DbHelper.getInstance(RuntimeEnvironment.getApplication()).delTbPlugins(id);
        }
    }

    /**
     * Builds the zip that a plug-in download serves: one entry, plugin.apk, holding the given
     * text. The bytes stay in memory so that their md5 can go into the patch answer.
     */
    private static byte[] zipWithApk(String content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("plugin.apk"));
        zip.write(content.getBytes("UTF-8"));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    /**
     * Returns the MD5 digest as lower-case hex, two digits per byte. %02x keeps the leading zero,
     * so byte 0x0a gives "0a" and the whole result is 32 characters.
     */
    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Answers every request under the path with status 200 and the body. The server must already
     * exist when this is called.
     */
    private void serve(String path, final byte[] body) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Giving the exact length makes the server send a fixed Content-Length instead of
                // a chunked body.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    /** What the package manager reads from an installed plug-in apk: its package, signature, activities. */
    private static void archive(String apk, Signature key, String packageName, String... activities) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{key};
        info.activities = new ActivityInfo[activities.length];
        for (int i = 0; i < activities.length; i++) {
            info.activities[i] = new ActivityInfo();
            info.activities[i].name = activities[i];
        }
        // The info is registered by path, so it applies only when the framework reads the archive
        // at exactly this file.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk, info);
    }

    /** The device: free space, and the host signed with the key its plug-ins are signed with. */
    private static void device() {
        // The data directory gets 1000000 blocks in total, with 500000 of them free and available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 500000, 500000);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The host's own package info gets HOST, so HOST is the signature its plug-ins are
        // compared against.
        shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures =
                new Signature[]{HOST};
    }

    @Test
    public void aPluginSignedWithAnotherKeyOrForANewerHostIsNotLoaded() throws Exception {
        device();
        // Only the file is real. The package and signature that the loader sees come from
        // archive() for this path.
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "home.apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write("home apk".getBytes("UTF-8"));
        out.close();
        PluginManager plugins = PluginManager.getPluginManager();
        // mFilePath points the loader at the file written above.
        PluginVersionInfo info = new PluginVersionInfo(0x00004e24, 1, 1, AlleRel.mAppVersionCode, "", null, 0L, 0L, "");
        info.mFilePath = apk.getAbsolutePath();

        // First pass: a key other than HOST, so loadPlugin registers nothing.
        archive(apk.getAbsolutePath(), new Signature("3082bb02"), "com.allerel.testplugin.home");
        plugins.loadPlugin(new ArrayList<PluginVersionInfo>(Collections.singletonList(info)));
        assertNull(plugins.findPluginModelByPluginID(0x00004e24));

        // Second pass: the right key, but a minimum host version one above the app's version code,
        // so loadSinglePlugin still registers nothing.
        archive(apk.getAbsolutePath(), HOST, "com.allerel.testplugin.home");
        info.mMinHostVersion = AlleRel.mAppVersionCode + 1;
        plugins.loadSinglePlugin(info);
        assertNull(plugins.findPluginModelByPluginID(0x00004e24));

        // Third pass: a minimum equal to the host's version is accepted, and the model takes its
        // package name from the archive info.
        info.mMinHostVersion = AlleRel.mAppVersionCode;
        plugins.loadSinglePlugin(info);
        assertEquals("com.allerel.testplugin.home", plugins.findPluginModelByPluginID(0x00004e24).mPluginPkg);
    }

    @Test
    public void aPushedPluginIsDownloadedInstalledAndRunsItsFragmentActivityAndService() throws Exception {
        device();

        // The zips are built first so that their md5 values can go into both the patch answer and
        // the saved file names.
        byte[] home = zipWithApk("home apk");
        byte[] seckill = zipWithApk("seckill apk");
        // Port 0 lets the system pick a free port, which is read back after start to form the base
        // url.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        serve("/home.zip", home);
        serve("/seckill.zip", seckill);
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort();

        FakeNetApi api = new FakeNetApi();
        // Each key names a plug-in by id, version code, load type, minimum host version and time
        // window. Each value gives its download url and md5.
        api.answers.put("patch/v1", "{\"code\":200,\"msg\":\"ok\",\"data\":{"
                + "\"plugin_ID:20004_versionCode:1_loadType:1_minHostVersion:1_startTime:0_endTime:0\":"
                + "{\"pkg_url\":\"" + base + "/home.zip\",\"pkg_md5\":\"" + md5(home) + "\"},"
                + "\"plugin_ID:40001_versionCode:1_loadType:1_minHostVersion:1_startTime:0_endTime:0\":"
                + "{\"pkg_url\":\"" + base + "/seckill.zip\",\"pkg_md5\":\"" + md5(seckill) + "\"}}}");
        // The framework's network layer is swapped, so the patch request is answered from
        // api.answers and its url is kept in lastUrl.
        AQueryCallbackUtil.getConfig().setNetApi(api);

        // The save directory is private to VersionManager. It is read by reflection so package
        // info can be registered at the exact paths the apks will be saved to.
        Field saveDir = VersionManager.class.getDeclaredField("saveDir");
        saveDir.setAccessible(true);
        String dir = (String) saveDir.get(VersionManager.getInstance());
        // The saved name joins the key's id, version code, load type and minimum host version with
        // the md5. Only the seckill archive lists an activity.
        archive(dir + "20004_1_1_1_" + md5(home) + ".apk", HOST, "com.allerel.testplugin.home");
        archive(dir + "40001_1_1_1_" + md5(seckill) + ".apk", HOST, "com.allerel.testplugin.seckill",
                "com.allerel.testplugin.seckill.SeckillActivity");

        // The type 800 goes both into the custom property and into the type field of the push.
        HttpPushMessage push = new HttpPushMessage();
        push.setCustom_property("{\"type\":800}");
        push.setType(800);
        new PushCallbackImp().messageArrived(RuntimeEnvironment.getApplication(), push);
        PluginManager plugins = PluginManager.getPluginManager();
        // Waits up to 500 rounds of 10 ms, about 5 seconds, until both plug-ins are registered.
        // Each round idles the main looper so that work posted back to it runs.
        for (int i = 0; i < 500 && (plugins.findPluginModelByPluginID(40001) == null
                || plugins.findPluginModelByPluginID(0x00004e24) == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The last url is the assertion message, so a failure shows which request was made
        // instead.
        assertTrue(api.lastUrl, api.lastUrl.contains("patch/v1"));
        // After install, the seckill plug-in's row is in state 0.
        assertEquals(Integer.valueOf(0), DbHelper.getInstance(RuntimeEnvironment.getApplication()).getTbPluginsByPid(40001).getPState());

        // The home content comes from the home plug-in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getCurrentFragment() instanceof HomeFragment);
        assertEquals("插件首页", ((TextView) main.getCurrentFragment().getView()).getText().toString());

        // The seckill push opens the seckill plug-in's activity in the host's proxy.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PushUtils.onPageJump(null, 111, "", from);
        // The started intent targets the host's proxy. Building the proxy from that intent runs
        // the plug-in's onCreate inside it, so the plug-in's text view is the first child of the
        // content.
        Intent proxy = shadowOf(from).getNextStartedActivity();
        assertEquals(ADBProxyActivity.class.getName(), proxy.getComponent().getClassName());
        ADBProxyActivity host = Robolectric.buildActivity(ADBProxyActivity.class, proxy).setup().get();
        ViewGroup content = (ViewGroup) host.findViewById(android.R.id.content);
        assertEquals("插件秒杀", ((TextView) content.getChildAt(0)).getText().toString());

        // ... which starts the plug-in's service in the host's proxy service.
        Intent service = shadowOf(host).getNextStartedService();
        assertEquals(ADBProxyService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ADBProxyService.class, service).create().startCommand(0, 1);
        assertEquals("com.allerel.testplugin.seckill", SyncService.startedIn);
    }
}

/*
 * Exercises the settings screen's update check under Robolectric, with LocalServer serving the
 * package. The startup model held by StartUpController decides the path: without upgradeInfo the
 * check shows a dialog saying the version is the latest; with it the screen shows the update
 * content and a start button. Starting sets VersionManager's manualDownload and posts a
 * notification; the test then runs the FileDownloader service by hand, waits for the installer
 * intent and checks the downloaded bytes and the cleared flag. tearDown resets both singletons so
 * one test's state does not reach the next.
 */
package com.prisavia.jalsalia.component.update;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.api.model.StartUpModel;
import com.prisavia.jalsalia.component.StartUpController;
import com.prisavia.jalsalia.ui.activity.SettingActivity;
import com.ralvevo.jalsalia.LocalServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update download as the settings screen starts it: the check, the update dialog, the
 * download from the local server with its notification, and the installer opened for the package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
public class ZdUpdateTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // LocalServer records requests by path; the download is later looked up under /zd-2.apk.
        LocalServer.start();
    }

    @After
    public void tearDown() {
        // Both objects are process-wide singletons, so without this reset a download flag or an
        // offered upgrade would carry into the next test.
        VersionManager.getInstance().manualDownload = false;
        StartUpController.getInstance().setStartUp(new StartUpModel());
    }

    private static boolean shows(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches any view whose text contains the
        // string, ignoring case, across the dialog's whole window.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void withoutUpgradeInfoTheCheckSaysTheVersionIsTheLatest() {
        // A fresh model has no upgradeInfo, which is the no-update case.
        StartUpController.getInstance().setStartUp(new StartUpModel());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_check_update).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog(), "当前版本已是最新版,无需更新!"));
        // The start button does not exist on the screen in that case.
        assertNull(setting.findViewById(R.id.btn_startupdate));
    }

    @Test
    public void anOfferedUpdateDownloadsFromTheServerAndOpensTheInstaller() throws Exception {
        LocalServer.answer("/zd-2.apk", 200, "zd 2 package");
        // The package is signed as the installed program is.
        android.app.Application app = RuntimeEnvironment.getApplication();
        Signature key = new Signature("3082bb02");
        // The installed program and the archive at downloadPath get the same signature, so a
        // comparison of the two before installing finds them equal.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{key};
        PackageInfo archive = new PackageInfo();
        archive.signatures = new Signature[]{key};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(VersionManager.getInstance().downloadPath, archive);
        StartUpModel model = new StartUpModel();
        model.upgradeInfo = new StartUpModel.UpgradeInfo();
        model.upgradeInfo.update_type = "1";
        model.upgradeInfo.download_address = "http://app.example.com/zd-2.apk";
        model.upgradeInfo.update_info = "新功能<br/>修复";
        StartUpController.getInstance().setStartUp(model);

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_check_update).performClick();
        TextView content = (TextView) setting.findViewById(R.id.txt_update_content);
        // The break tag in update_info is shown as a line break.
        assertEquals("新功能\n修复", content.getText().toString());
        TextView start = (TextView) setting.findViewById(R.id.btn_startupdate);
        assertEquals(setting.getString(R.string.label_lkupdate), start.getText().toString());

        start.performClick();
        // The flag turns on as soon as the download starts and is expected off again once the
        // installer opens.
        assertTrue(VersionManager.getInstance().manualDownload);
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification follows the download.
        assertEquals(1, shadowOf(notices).size());
        // A second check while downloading only says so.
        setting.findViewById(R.id.setting_check_update).performClick();
        // While the flag is on, a second check only shows this toast.
        assertEquals("正在下载新版本，请稍后...", ShadowToast.getTextOfLatestToast());

        // FileDownloader's service, started in the program's own process, does the download.
        Intent service = shadowOf(app).getNextStartedService();
        // Robolectric does not run started services, so the queued intent is taken and the
        // service's create and startCommand are driven directly.
        Robolectric.buildService(com.liulishuo.filedownloader.services.FileDownloadService.SharedMainProcessService.class, service)
                .create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // getNextStartedActivity consumes the intent, so the lambda keeps it in the array on the
        // same call that tests it.
        assertTrue(LocalServer.await(true, () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertFalse(LocalServer.requests("/zd-2.apk").isEmpty());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file the installer points at holds exactly the bytes the server answered.
        assertEquals("zd 2 package", new String(java.nio.file.Files.readAllBytes(new File(install[0].getData().getPath()).toPath()), "UTF-8"));
        assertFalse(VersionManager.getInstance().manualDownload);
    }
}

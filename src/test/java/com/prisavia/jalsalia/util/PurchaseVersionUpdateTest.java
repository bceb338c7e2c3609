package com.prisavia.jalsalia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.newmodel.Result.UpdateResult;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.MoreActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Config;
import com.prisavia.jalsalia.gopage.NewVipProductsActivity;
import com.ralvevo.jalsalia.LocalServer;
import com.ralvevo.jalsalia.util.ApkManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * Version update in the purchase program: the start's upgrade info makes the main page offer the
 * update; confirming downloads the package from the address that the answer names, a named host
 * that now goes to this machine's server (the setting); a missing package falls back to the
 * official address once and then tells of the failure in its notice; asked from the menu with no update, it says
 * the version is the newest.
 */
@RunWith(RobolectricTestRunner.class)
// the download test runs last: the end of its download, left unrun, would install and leave the program
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@org.robolectric.annotation.Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseVersionUpdateTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Before
    public void forget() {
        LocalServer.reset();
    }

    private static void offerUpdate() throws Exception {
        UpdateResult.UpgradeInfoEntity info = new UpdateResult().new UpgradeInfoEntity();
        info.setDownload_address("http://d.shop.example/app/v9.apk");
        info.setOfficial_address("http://www.shop.example/app/official.apk");
        info.setUpdate_type(1);
        info.setUpdate_info("新版本");
        ((BaseApplication) RuntimeEnvironment.getApplication()).initUpgrageInfo(info);
        Robolectric.buildActivity(NewVipProductsActivity.class).setup();
        assertTrue("no update offered", LocalServer.await(true, () -> confirmButton() != null));
        confirmButton().performClick();
    }

    private static View confirmButton() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : dialog.getWindow().getDecorView().findViewById(R.id.btn_update_confirm);
    }

    @Test
    public void anUpgradeOpensThePackageInTheAppsOwnFolder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ApkManager().updateAPK(activity);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        String path = install.getData().getPath();
        assertTrue(path, path.startsWith("/data/data/" + activity.getPackageName() + "/"));
    }

    @Test
    public void confirmingDownloadsThePackageFromTheSettingsServer() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] apk = new byte[4096];
        java.util.Arrays.fill(apk, (byte) 7);
        LocalServer.answer("/app/v9.apk", 200, new String(apk, "ISO-8859-1"));
        offerUpdate();
        // the download's end installs the package and leaves the program, so the main looper is not run again
        File file = new File(Config.downappPath, "v9.apk");
        assertTrue("the download did not arrive", LocalServer.await(false,
                () -> !LocalServer.requests("/app/v9.apk").isEmpty() && file.length() == apk.length));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Thread.sleep(500); // lets the finished task post its end to this test's looper, which is not run again
    }

    @Test
    public void aMissingPackageFallsBackToTheOfficialAddressThenFails() throws Exception {
        LocalServer.answer("/app/v9.apk", 404, "");
        LocalServer.answer("/app/official.apk", 404, "");
        offerUpdate();
        String error = RuntimeEnvironment.getApplication().getString(R.string.notification_download_error);
        assertTrue("no failure shown", LocalServer.await(true, () -> error.equals(downloadStatus())));
        assertEquals(1, LocalServer.requests("/app/v9.apk").size());
        assertEquals(1, LocalServer.requests("/app/official.apk").size());
    }

    /** The status line of the download's notification. */
    private static String downloadStatus() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            View shown = notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
            TextView status = (TextView) shown.findViewById(R.id.update_notification_statustext);
            if (status != null && status.getVisibility() == View.VISIBLE) {
                return status.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void askedFromTheMenuWithoutAnUpdateItSaysTheVersionIsNewest() throws Exception {
        Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.more_update).performClick();
        assertTrue(LocalServer.await(true, () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前版本已是最新版")));
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}

package com.prisavia.jalsalia.component.update;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.api.model.StartUpModel;
import com.prisavia.jalsalia.component.StartUpController;
import com.prisavia.jalsalia.ui.activity.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update download as the settings screen starts it: the check, the update dialog and the
 * start of the download with its notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
public class ZdUpdateTest {

    @After
    public void tearDown() {
        VersionManager.getInstance().manualDownload = false;
        StartUpController.getInstance().setStartUp(new StartUpModel());
    }

    private static boolean shows(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<View>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void withoutUpgradeInfoTheCheckSaysTheVersionIsTheLatest() {
        StartUpController.getInstance().setStartUp(new StartUpModel());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_check_update).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog(), "当前版本已是最新版,无需更新!"));
        assertNull(setting.findViewById(R.id.btn_startupdate));
    }

    @Test
    public void anOfferedUpdateDownloadsOnceWithANotification() {
        StartUpModel model = new StartUpModel();
        model.upgradeInfo = new StartUpModel.UpgradeInfo();
        model.upgradeInfo.update_type = "1";
        model.upgradeInfo.download_address = "http://localhost:1/zd-2.apk";
        model.upgradeInfo.update_info = "新功能<br/>修复";
        StartUpController.getInstance().setStartUp(model);

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_check_update).performClick();
        TextView content = (TextView) setting.findViewById(R.id.txt_update_content);
        assertEquals("新功能\n修复", content.getText().toString());
        TextView start = (TextView) setting.findViewById(R.id.btn_startupdate);
        assertEquals(setting.getString(R.string.label_lkupdate), start.getText().toString());

        start.performClick();
        assertTrue(VersionManager.getInstance().manualDownload);
        NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notices).size());

        // A second check while downloading only says so.
        setting.findViewById(R.id.setting_check_update).performClick();
        assertEquals("正在下载新版本，请稍后...", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());
    }
}

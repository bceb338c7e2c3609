/*
 * Robolectric tests of the plug-in framework, run in the ZDApplication. They check adding, looking
 * up, updating and deleting rows of the plug-in table by pid. They check the host fallbacks when
 * no plug-in with an id is loaded: the host screen opens, or the host view is built. They also
 * check the error codes for starting a plug-in that does not exist or an empty plug-in intent. The
 * row a test adds is deleted before it ends.
 */
package com.allerel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.allerel.constant.PluginConstant;
import com.allerel.dao.TbPlugins;
import com.allerel.plug.ADBIntent;
import com.allerel.plug.AlleRelManager;
import com.allerel.serverframe.ActivitySP;
import com.allerel.utils.DbHelper;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.home.MainADView;
import com.prisavia.jalsalia.factory.ViewSP;
import com.prisavia.jalsalia.ui.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plug-in framework: the plug-in table, and the host fallbacks when no plug-in is there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
public class PluginFrameworkTest {

    @Test
    public void pluginRowsAreKeptUpdatedAndDeletedByPid() {
        DbHelper db = DbHelper.getInstance(RuntimeEnvironment.getApplication());
        // The returned row id is kept so the later update can be shown to rewrite this row rather
        // than add a second one.
        long id = db.addTbPlugins(new TbPlugins(null, 40001, 0, 1, 50, "pkg", "md5a", "/f1", 1, 0L, 0L));
        TbPlugins stored = db.getTbPluginsByPid(40001);
        assertEquals("md5a", stored.getMD5());
        stored.setVersionCode(2);
        stored.setMD5("md5b");
        stored.setPState(-1);
        // Under the same pid, the changed entry replaces the stored row's version, md5 and state.
        db.addOrUpdateTbPlugins(stored);
        TbPlugins updated = db.getTbPluginsByPid(40001);
        assertEquals(Integer.valueOf(2), updated.getVersionCode());
        assertEquals("md5b", updated.getMD5());
        assertEquals(Long.valueOf(id), updated.getId());
        // With no other rows in states 0 or -1, a sum of 1 shows the update left a single row for
        // the pid.
        assertEquals(1, db.getTbPluginsListByPstate(0).size() + db.getTbPluginsListByPstate(-1).size());
        db.delTbPlugins(40001);
        assertNull(db.getTbPluginsByPid(40001));
    }

    @Test
    public void withoutThePluginTheHostScreenOpensWithTheBundle() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle parm = new Bundle();
        parm.putString("k", "v");
        // No plug-in 40001 is loaded here, so ActivitySP starts the given host intent itself and
        // carries the bundle under the extra key_bundle.
        ActivitySP.startActivity(from, new Intent(from, FeedbackActivity.class), parm, 40001);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("v", started.getBundleExtra("key_bundle").getString("k"));
    }

    @Test
    public void startingAnUnknownPluginReportsWhy() {
        AlleRelManager manager = AlleRelManager.getInstance(RuntimeEnvironment.getApplication());
        // A package with no registered plug-in gives PLUGIN_NO_FOUND, and an intent built without
        // arguments gives PARA_ERROR.
        assertEquals(PluginConstant.PLUGIN_NO_FOUND,
                manager.startPluginActivity(RuntimeEnvironment.getApplication(), new ADBIntent("no.such.plugin", "A")));
        assertEquals(PluginConstant.PARA_ERROR,
                manager.startPluginActivity(RuntimeEnvironment.getApplication(), new ADBIntent()));
    }

    @Test
    public void theHomeAdHeaderFallsBackToTheHostView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No plug-in supplies view 0x00004e22, so the factory returns the host's own MainADView.
        assertTrue(ViewSP.getViewSP().createView(0x00004e22, activity) instanceof MainADView);
    }
}

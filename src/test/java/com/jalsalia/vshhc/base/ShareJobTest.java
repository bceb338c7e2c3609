/*
 * Installs a fake API server that answers the share-scene request, starts a share from a bare
 * activity through the share controller, and builds the panel from the intent that was started.
 * The helper idles the looper after setup so the answer to the scene request is applied before the
 * panel's grid or finishing state is read.
 */
package com.jalsalia.vshhc.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.synerel.sdk.cart.FakeApiServer;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.ui.activity.ShareAgentActivity;
import com.jalsalia.vshhc.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share: a share opens the share panel, which asks for the share scenes and offers the platforms
 * that the scene names; a scene the server does not know closes the panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class ShareJobTest {

    private static ShareAgentActivity share(Activity caller, String scene) {
        // Only the caller and the scene name vary between calls; the other arguments are the same
        // sample values each time.
        ShareAgentCreator.getShareController().startShare(caller, scene, "花海", "上新", null, null,
                "http://localhost/share", null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(ShareAgentActivity.class.getName(), intent.getComponent().getClassName());
        ShareAgentActivity panel = Robolectric.buildActivity(ShareAgentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    @Test
    public void thePanelOffersThePlatformsOfTheScene() {
        FakeApiServer server = new FakeApiServer().install();
        // The only scene in the answer, goods, lists two platforms, which is why the grid must
        // hold two entries.
        server.answer("share/getscene", "{\"code\":200,\"msg\":\"ok\",\"data\":["
                + "{\"sceneSession\":\"goods\",\"title\":\"商品\",\"shareTypes\":[\"weixinFriend\",\"weibo\"]}]}");
        Activity caller = Robolectric.setupActivity(Activity.class);
        ShareAgentActivity panel = share(caller, "goods");
        assertTrue(server.lastUrlContaining("share/getscene") != null);
        GridView platforms = (GridView) panel.findViewById(R.id.share_gridview);
        assertEquals(2, platforms.getAdapter().getCount());
        assertTrue(!panel.isFinishing());

        // Shares that follow at once are let through only after a short pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The scene unknown is not in the server's answer, so the panel closes itself.
        assertTrue(share(caller, "unknown").isFinishing());
    }
}

/*
 * Posts push models through PushUtil.notification and inspects the result through Robolectric
 * shadows. The notification is looked up by id PUSH_TYPE_DETAILS, its PendingIntent unwrapped
 * without firing, and its intent must target PushJumpTransitActivity. The first test then runs
 * that transit screen and follows it to the product detail; the second posts a second push
 * afterwards and checks that the first notification's target is unchanged.
 */
package com.jalsalia.vshhc;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.activity.PushJumpTransitActivity;
import com.jalsalia.vshhc.base.model.page.GoodDetailExtra;
import com.jalsalia.vshhc.base.push.PushModel;
import com.jalsalia.vshhc.base.utils.PushUtil;
import com.jalsalia.vshhc.sale.activity.GoodDetailActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push jumps: a goods push becomes a notification whose tap goes through the transit screen to the
 * product detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class PushJumpTest {

    @Test
    public void aGoodsPushOpensTheDetailThroughTheTransitScreen() throws Exception {
        Context context = FlowerApplication.getAppContext();
        PushModel push = new PushModel();
        push.title = "上新";
        push.content = "新品到货";
        // "value" is itself a JSON string nested inside the outer JSON; type 4 with id 6001 ends,
        // per the asserts, at the detail with productId 6001.
        push.custom_property = "{\"type\":4,\"value\":\"{\\\"id\\\":\\\"6001\\\"}\"}";
        PushUtil.notification(context, push);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are fetched by their id; the goods push is posted under PUSH_TYPE_DETAILS.
        Notification notification = shadowOf(nm).getNotification(PushUtil.PUSH_TYPE_DETAILS);
        // getSavedIntent returns the intent the PendingIntent wraps, without sending it.
        Intent transit = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushJumpTransitActivity.class.getName(), transit.getComponent().getClassName());

        // Only onCreate runs: the transit screen must start the detail and finish within it.
        PushJumpTransitActivity activity = Robolectric.buildActivity(PushJumpTransitActivity.class, transit).create().get();
        assertTrue(activity.isFinishing());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodDetailActivity2.class.getName(), detail.getComponent().getClassName());
        assertEquals("6001", ((GoodDetailExtra) detail.getSerializableExtra("key_intent_data")).goodList.productId);
    }

    @Test
    public void anOlderPushOfAnotherTypeKeepsItsOwnTarget() throws Exception {
        Context context = FlowerApplication.getAppContext();
        PushModel goods = new PushModel();
        goods.custom_property = "{\"type\":4,\"value\":\"{\\\"id\\\":\\\"6001\\\"}\"}";
        PushUtil.notification(context, goods);
        // The second push has type 7 and id 77 and is posted after the goods push.
        PushModel list = new PushModel();
        list.custom_property = "{\"type\":7,\"value\":\"{\\\"id\\\":\\\"77\\\"}\"}";
        PushUtil.notification(context, list);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Read by the same id as before, so a target still pointing at the detail shows the later
        // push did not replace the earlier notification's intent.
        Intent transit = shadowOf(shadowOf(nm).getNotification(PushUtil.PUSH_TYPE_DETAILS).contentIntent).getSavedIntent();
        // The transit intent carries the real destination as the Parcelable extra "intent".
        Intent target = transit.getParcelableExtra("intent");
        assertEquals(GoodDetailActivity2.class.getName(), target.getComponent().getClassName());
    }
}

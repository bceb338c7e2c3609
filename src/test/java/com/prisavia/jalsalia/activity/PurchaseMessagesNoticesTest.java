/*
 * Checks the more screen's notification settings and info centre under Robolectric by driving the
 * real activities and reading what Robolectric's shadows record: started and stopped services,
 * started activities and stored values. The reminder test taps the switch with synthesized
 * touches, moves the seek bar, then reopens the settings screen to see the choice kept and turns
 * the reminder off. The info-centre tests seed AdvertManager with two adverts, open the second and
 * read the is_Read session value, and draw an advert whose activate time has a date only.
 */
package com.prisavia.jalsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.advert.AdvertManager;
import com.ralvevo.jalsalia.manage.notification.RemindService;
import com.ralvevo.jalsalia.util.PreferenceUtils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.view.adapter.AdvertAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The purchase program's notices on the more screen: the notification settings start and stop the
 * daily sale reminder at the time its bar is left on, and keep the choice; the info centre lists the
 * loaded adverts and marks the one opened as read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseMessagesNoticesTest {

    /**
     * Sends a down at x 1 and an up at the given x with the same timestamps; going by the
     * assertions, an up near the right edge (width - 1) turns the remind switch on and an up at 0
     * turns it off.
     */
    private static void touch(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
    }

    /** The next reminder service started (the program starts others too). */
    private static Intent nextReminder(Application app) {
        // The shadow hands out started services one at a time, so the loop consumes any other
        // services started before the reminder; null means no reminder was started.
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !RemindService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        return started;
    }

    @Test
    public void reminderStartsAtTheChosenTimeStopsAndIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.more_notify).performClick();
        Intent settings = shadowOf(more).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), settings.getComponent().getClassName());

        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, settings).setup().get();
        View remind = activity.findViewById(R.id.remindSwitch);
        assertEquals(View.GONE, activity.findViewById(R.id.remindLayout).getVisibility());
        // The remind layout is hidden before the tap; the tap must show it and start RemindService
        // with HOURKEY 9 before the bar has been moved.
        touch(remind, remind.getWidth() - 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.remindLayout).getVisibility());
        Intent started = nextReminder(app);
        assertNotNull(started);
        assertEquals(9, started.getIntExtra("HOURKEY", -1));

        SeekBar bar = (SeekBar) activity.findViewById(R.id.remindSeekBar);
        // setProgress alone does not end a touch, so the stop-tracking callback is called by hand;
        // at progress 60 the restarted reminder must carry HOURKEY 10.
        bar.setProgress(60);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(10, nextReminder(app).getIntExtra("HOURKEY", -1));

        // A new instance built without an intent must restore the switch as on and the bar at 60
        // from what was stored.
        NotificationActivity again = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.remindLayout).getVisibility());
        assertEquals(60, ((SeekBar) again.findViewById(R.id.remindSeekBar)).getProgress());

        // Turning the switch off must hide the layout, stop RemindService and store 0 under
        // myRemindKey.
        touch(again.findViewById(R.id.remindSwitch), 0);
        assertEquals(View.GONE, again.findViewById(R.id.remindLayout).getVisibility());
        // Stopped services are read the same way as started ones, skipping any that are not
        // RemindService.
        Intent stopped = shadowOf(app).getNextStoppedService();
        while (stopped != null && !RemindService.class.getName().equals(stopped.getComponent().getClassName())) {
            stopped = shadowOf(app).getNextStoppedService();
        }
        assertNotNull("the reminder is not stopped", stopped);
        assertEquals(0, PreferenceUtils.getInt(app, "myRemindKey", -1));
    }

    /**
     * Gives each id a different date from id % 9: 12 gives 2014-05-03, 15 gives 2014-05-06 and 7
     * gives 2014-05-07.
     */
    private static AdvertiResult advert(int id) {
        AdvertiResult advert = new AdvertiResult();
        advert.setBannerid(id);
        advert.setActivate_time("2014-05-0" + (id % 9) + " 10:00:00");
        return advert;
    }

    @Test
    public void infoCentreListsTheAdvertsAndMarksTheOpenedOneRead() throws Exception {
        List<AdvertiResult> adverts = new ArrayList<AdvertiResult>();
        adverts.add(advert(12));
        adverts.add(advert(15));
        // The adverts are placed in AdvertManager under 3 before the more screen opens, so the
        // info centre finds them without a server.
        AdvertManager.getInstance().setAdvertList(3, adverts);
        Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.more_centre).performClick();
        Intent centreIntent = shadowOf(more).getNextStartedActivity();
        assertEquals(InfoCenterActivity.class.getName(), centreIntent.getComponent().getClassName());

        Activity centre = Robolectric.buildActivity(InfoCenterActivity.class, centreIntent).setup().get();
        ListView list = (ListView) centre.findViewById(R.id.lst_info);
        // Polls up to 50 times 100 ms, about five seconds, idling the main looper each pass so
        // posted work runs, until the list shows both adverts.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second advert, id 15; opening it must start InfoDetailActivity with
        // that advert, and is_Read must then name 15 but not 12.
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(centre).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(InfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(15, ((AdvertiResult) detail.getSerializableExtra("advert")).getBannerid());
        String read = SessionUtils.getValue(centre, "is_Read");
        assertTrue(read, read.contains("15") && !read.contains("12"));
    }

    @Test
    public void infoCentreShowsAnAdvertWhoseTimeHasNoClock() {
        AdvertiResult advert = advert(7);
        // The time is replaced by a date with no hour and minute, the case this test covers.
        advert.setActivate_time("2014-05-07");
        Activity centre = Robolectric.buildActivity(InfoCenterActivity.class).setup().get();
        // The adapter is built directly around the single advert, so only drawing its one row is
        // tested; getView must return a view for it.
        assertNotNull(new AdvertAdapter(centre, Collections.singletonList(advert), null).getView(0, null, null));
    }
}

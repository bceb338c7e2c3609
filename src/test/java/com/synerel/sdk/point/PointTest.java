/*
 * Opens PointEntryActivity with FakeNetApi answering point_summary and point_detail, then walks
 * every adapter row and counts the rows that have a remark view. Before the activity starts, the
 * session must be initialised, a VIP user token stored and the api installed. Idling the main
 * looper afterwards lets both answers reach the list. The two detail entries must be the only rows
 * counted, and the deduction row must show its points with a minus sign.
 */
package com.synerel.sdk.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.point.ui.activity.PointEntryActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.SessionFlag;
import com.synerel.sdk.session.model.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Points: the points screen lists each change of points the server gives (under the summary), a
 * deduction (source beginning with 6) with a minus sign.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PointTest {

    @Test
    public void theSummaryAndTheChangesOfPointsAreListed() {
        Session.init();
        Point.init();
        UserEntity user = new UserEntity();
        user.setUserToken("tk");
        user.setType(SessionFlag.VIP);
        user.setAuto(true);
        UserEntityKeeper.writeAccessToken(user);
        FakeNetApi api = new FakeNetApi();
        // The summary figures agree with each other: usable 100 plus freeze 20 gives total 120.
        api.answers.put("point_summary", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"total\":\"120\",\"usable\":\"100\",\"freeze\":\"20\"}}");
        // Two entries: source "1" with 50 points, and source "61" with 30 points; "61" begins with
        // 6, so that row is a deduction.
        api.answers.put("point_detail", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"total\":2,\"data\":["
                + "{\"remark\":\"下单赠送\",\"source\":\"1\",\"point\":\"50\",\"createTime\":\"2016-05-01\",\"orderStatus\":0},"
                + "{\"remark\":\"积分抵扣\",\"source\":\"61\",\"point\":\"30\",\"createTime\":\"2016-05-02\",\"orderStatus\":0}]}}");
        // Set before the activity is built so that its first requests go to FakeNetApi.
        AQueryCallbackUtil.getConfig().setNetApi(api);

        Activity activity = Robolectric.buildActivity(PointEntryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        String deducted = null;
        int changes = 0;
        // getView is called directly with no convert view, so each row is inflated fresh whatever
        // the ListView has laid out.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView remark = (TextView) row.findViewById(R.id.remark);
            // Rows without a remark view are not counted as changes of points.
            if (remark != null) {
                changes++;
                if ("积分抵扣".equals(remark.getText().toString())) {
                    deducted = ((TextView) row.findViewById(R.id.order_point)).getText().toString();
                }
            }
        }
        assertEquals(2, changes);
        // The deduction's 30 points must read with a minus sign; if not, the message shows the
        // actual text.
        assertTrue(deducted, deducted.contains("-30"));
    }
}

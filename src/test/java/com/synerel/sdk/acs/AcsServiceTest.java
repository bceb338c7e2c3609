/*
 * Robolectric test of the customer-service entry. A FakeNetApi is set into AQueryCallbackUtil's
 * shared config, so the category request gets the canned JSON. The test follows the intent that
 * enterAcsService queues on the application and builds that screen from it. It runs the main
 * looper so the answer reaches the list, then clicks a row and checks the next started screen.
 */
package com.synerel.sdk.acs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.synerel.sdk.acs.ui.activity.AcsQuestionListActivity;
import com.synerel.sdk.acs.ui.activity.AcsServiceMainActivity;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.synerel.sdk.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Customer service: the entry opens the question categories the server gives, and a chosen
 * sub-category opens its question list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AcsServiceTest {

    @Test
    public void theCategoriesAreShownAndASubCategoryOpensItsQuestions() {
        FakeNetApi api = new FakeNetApi();
        // One category with two sub-categories; the list's count of 2 shows that the
        // sub-categories are what is listed.
        api.answer = "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"id\":\"1\",\"content\":\"订单\",\"subLevel\":["
                + "{\"id\":\"11\",\"pid\":\"1\",\"content\":\"怎么取消订单\"},"
                + "{\"id\":\"12\",\"pid\":\"1\",\"content\":\"怎么修改地址\"}]}]}";
        AQueryCallbackUtil.getConfig().setNetApi(api);
        BaseApplication app = (BaseApplication) BaseApplication.getAppContext();

        AcsService.enterAcsService(app);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AcsServiceMainActivity.class.getName(), open.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(AcsServiceMainActivity.class, open).setup().get();
        // Runs what the screen posted, so the answer fills the list before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) main.findViewById(com.synerel.sdk.acs.R.id.acs_question_cate_lv);
        assertEquals(2, list.getAdapter().getCount());

        // Clicks position 1, the second sub-category, with id 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AcsQuestionListActivity.class.getName(), next.getComponent().getClassName());
    }
}

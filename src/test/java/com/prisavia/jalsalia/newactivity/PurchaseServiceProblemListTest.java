/*
 * Walks the customer service screen from its question levels to one sub-question's own list and on
 * to an answer. Canned answers on the shared PurchaseServer supply the levels and the
 * sub-question's questions. Each next screen is built from the intent-for-result the previous one
 * recorded. The test then feeds a result back by hand to check that the list passes it on when it
 * closes. A second test only checks where the online service page puts its back button.
 */
package com.prisavia.jalsalia.newactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.PurchaseServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The customer service's sub-question: it opens the list of its own questions (ACSProblemListActivity,
 * /cas/level/list with qs_pid), started for the screen's REQUEST_SERVICE_INDEX; a question there opens
 * its answer, and the list reports RESULT_OK back only when the answer page did.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseServiceProblemListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

    @Before
    public void forgetRequests() {
        // Clears recorded requests before each test so the counts below start at zero.
        PurchaseServer.reset("");
    }

    @Test
    public void subQuestionListsItsQuestionsAndPassesTheAnswerResultBack() throws Exception {
        // One top level, G01, with a single sub-question, G0101; this key is a service parameter,
        // not a path.
        PurchaseServer.answer("service=jalsalia.csc.all.level.get", "{\"code\":200,\"result\":[{\"qs_content\":\"订单问题\",\"qs_id\":\"G01\","
                + "\"subLevel\":[{\"qs_content\":\"取消订单\",\"qs_id\":\"G0101\"}]}]}");
        // The sub-question's list answer holds two questions, G010101 and G010102.
        PurchaseServer.answer("/cas/level/list", "{\"code\":200,\"result\":[{\"qs_content\":\"怎样取消订单\",\"qs_id\":\"G010101\"},"
                + "{\"qs_content\":\"取消后何时退款\",\"qs_id\":\"G010102\"}]}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CustomServiceActivity.class).putExtra("isFromProductDetail", false);
        Activity service = Robolectric.buildActivity(CustomServiceActivity.class, open).setup().get();
        ListView questions = (ListView) service.findViewById(R.id.content_listview);
        // The adapter is set only once the level answer has been handled.
        PurchaseServer.await(() -> questions.getAdapter() != null);
        // The click on position 1 leads to the G0101 list, as the title checked below shows.
        questions.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult started = shadowOf(service).getNextStartedActivityForResult();
        assertEquals(ACSProblemListActivity.class.getName(), started.intent.getComponent().getClassName());
        // The list is started for a result under the screen's request code, so its answer can come
        // back.
        assertEquals(CustomServiceActivity.REQUEST_SERVICE_INDEX, started.requestCode);

        Activity list = Robolectric.buildActivity(ACSProblemListActivity.class, started.intent).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.problem_listview);
        // Two rows, one for each question in the answer.
        PurchaseServer.await(() -> rows.getAdapter().getCount() == 2);
        // Exactly one list request, and it carries the sub-question's id as qs_pid.
        assertTrue(PurchaseServer.requests().toString(), PurchaseServer.count("/cas/level/list") == 1 && PurchaseServer.count("qs_pid=G0101") == 1);
        assertEquals("取消订单", ((TextView) list.findViewById(R.id.orderTitle)).getText().toString());
        // Position 1 is the second row, G010102, so the rows have no header before them.
        rows.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult detail = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ProblemDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("G010102", detail.intent.getStringExtra("qs_id"));

        // Acts as if the answer page came back with RESULT_OK.
        shadowOf(list).receiveResult(detail.intent, Activity.RESULT_OK, null);
        // Back closes the list, which passes the received result on.
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    @Test
    public void theOnlineServicePageHasItsBackInTheTitleBarAtTheTop() {
        // about:blank gives the web page something to load without using the network.
        Intent open = new Intent().putExtra(SimpleWebActivity.URL, "about:blank").putExtra(SimpleWebActivity.TITLE, "在线客服");
        Activity page = Robolectric.buildActivity(SimpleWebActivity.class, open).setup().get();
        // 返回 stands in the page's first row, the title bar, over the page
        ViewGroup root = (ViewGroup) page.findViewById(R.id.web_view).getParent();
        assertSame(root.getChildAt(0), page.findViewById(R.id.btn_back).getParent());
    }
}

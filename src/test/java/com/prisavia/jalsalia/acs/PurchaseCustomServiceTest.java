/*
 * Drives the customer-service screens against PurchaseServer, which is started once for the class
 * and reset before each test. Each test first registers a canned JSON reply for a service name or
 * path, builds the screen with Robolectric, and waits with PurchaseServer.await for the
 * asynchronous load to reach the views. It then checks both the views and how often each request
 * was seen. Screens are not chained for real: the next screen is read from the intent Robolectric
 * records and then built from that intent. answerPage is shared by the two answer-page tests and
 * registers the reply before building, so it is in place when the page's request goes out.
 */
package com.prisavia.jalsalia.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.PurchaseServer;
import com.prisavia.jalsalia.newactivity.CustomServiceActivity;
import com.prisavia.jalsalia.newactivity.FeedbackActivity;
import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.newactivity.MyCenterActivity;
import com.prisavia.jalsalia.newactivity.ProblemDetailActivity;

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
 * The purchase program's customer service (自助客服) as the account centre opens it: the question
 * tree (service jalsalia.csc.all.level.get) is listed, questions and their sub-questions, and kept
 * for a day (a second visit asks nothing); a question opens its answer page, which asks
 * /cas/problem/detail for it, shows the answer and the contact rows the answer allows, collapsed
 * under their header, the recommended one marked; leaving a message asks a signed-out user to sign
 * in first and then opens the feedback page. An answer the server refuses shows the fail view,
 * whose retry asks again. The product detail's shopping help (ProductACSActivity) lists the product
 * questions (qs_flag 6) the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseCustomServiceTest {

    /** Runs in the sandbox before the Application is created, so the program's Constants read this server. */
    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

    @Before
    public void forgetRequests() {
        // Runs before every test so that the count() checks below see only the current test's
        // requests.
        PurchaseServer.reset("");
    }

    @Test
    public void accountCentreOpensTheQuestionsAndAQuestionItsAnswer() throws Exception {
        // The tree holds G01 with one sub-question G0101, then G02 with none. Flattened it gives
        // three rows, G01, G0101 and G02, which is what the count and item checks below expect.
        PurchaseServer.answer("service=jalsalia.csc.all.level.get", "{\"code\":200,\"result\":[{\"qs_content\":\"订单问题\",\"qs_id\":\"G01\","
                + "\"subLevel\":[{\"qs_content\":\"取消订单\",\"qs_id\":\"G0101\"}]},{\"qs_content\":\"支付问题\",\"qs_id\":\"G02\"}]}");
        Activity centre = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
        centre.findViewById(R.id.customservice_layout).performClick();
        // Robolectric records the started intent instead of opening the screen, so the class it
        // names is checked and the screen is built from it next.
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(CustomServiceActivity.class.getName(), open.getComponent().getClassName());

        Activity service = Robolectric.buildActivity(CustomServiceActivity.class, open).setup().get();
        ListView questions = (ListView) service.findViewById(R.id.content_listview);
        // The list is filled only after the server's reply arrives off the main thread, so the
        // adapter is polled for rather than read at once.
        PurchaseServer.await(() -> questions.getAdapter() != null);
        assertEquals(1, PurchaseServer.count("service=jalsalia.csc.all.level.get"));
        assertEquals(3, questions.getAdapter().getCount());
        // Sub-question rows are shown with two leading spaces, which sets them apart from the
        // question that heads them.
        assertEquals("  取消订单", questions.getAdapter().getItem(1));
        questions.performItemClick(null, 0, 0);
        assertNull("a question with sub-questions only heads them", shadowOf(service).getNextStartedActivity());
        // Row 2 is G02, a question with no sub-questions, so tapping it opens the answer page with
        // its id as the qs_id extra.
        questions.performItemClick(null, 2, 2);
        Intent detail = shadowOf(service).getNextStartedActivity();
        assertEquals(ProblemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("G02", detail.getStringExtra("qs_id"));

        // A second screen built from the same intent; after the main looper has run, the list is
        // full again, and the count still at 1 shows that it was filled without a new request.
        Activity again = Robolectric.buildActivity(CustomServiceActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ListView) again.findViewById(R.id.content_listview)).getAdapter().getCount());
        assertEquals(1, PurchaseServer.count("service=jalsalia.csc.all.level.get"));
    }

    @Test
    public void productShoppingHelpListsTheProductQuestions() throws Exception {
        // One product question, P01, with a single sub-question, P0101, so the help list below has
        // two children.
        PurchaseServer.answer("/cas/problem/list", "{\"code\":200,\"result\":[{\"qs_content\":\"尺码问题\",\"qs_id\":\"P01\","
                + "\"subLevel\":[{\"qs_content\":\"怎样选尺码\",\"qs_id\":\"P0101\"}]}]}");
        // As the product detail's service panel opens it.
        Activity help = Robolectric.buildActivity(com.prisavia.jalsalia.newactivity.ProductACSActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.prisavia.jalsalia.newactivity.ProductACSActivity.class)).setup().get();
        View questions = help.findViewById(R.id.acs_ll);
        // acs_ll is shown once the list has loaded, which makes its visibility the signal to wait
        // for.
        PurchaseServer.await(() -> questions.getVisibility() == View.VISIBLE);
        // The full request list is the failure message, so a wrong or missing qs_flag can be read
        // straight from the output.
        assertTrue(PurchaseServer.requests().toString(), PurchaseServer.count("qs_flag=6") == 1);
        LinearLayout list = (LinearLayout) help.findViewById(R.id.acs_list);
        assertEquals(2, list.getChildCount());
        // Child 1 is the sub-question P0101, so its id is what the answer page must receive.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(help).getNextStartedActivity();
        assertEquals(ProblemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P0101", detail.getStringExtra("qs_id"));
    }

    private ProblemDetailActivity answerPage(String answer) throws InterruptedException {
        PurchaseServer.answer("/cas/problem/detail", answer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProblemDetailActivity.class);
        intent.putExtra("qs_id", "G0101");
        ProblemDetailActivity page = Robolectric.buildActivity(ProblemDetailActivity.class, intent).setup().get();
        // The page ends in one of two states, content shown or fail view shown, and the wait
        // accepts either so that the refused-answer test can use this helper too.
        PurchaseServer.await(() -> page.findViewById(R.id.problem_detail_ll).getVisibility() == View.VISIBLE
                || page.findViewById(R.id.load_fail).getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void answerShowsItsContactRowsAndLeavingAMessageSignsInFirst() throws Exception {
        // Two service flags are 1 and one is 0; the expected layout is three rows, a header at
        // index 0 followed by contact rows that stay hidden until the header is tapped.
        ProblemDetailActivity page = answerPage("{\"code\":\"200\",\"result\":{\"qs_id\":\"G0101\",\"qs_content\":\"怎样取消订单\","
                + "\"qs_answer\":\"在订单详情里取消\",\"qs_service_zx_flag\":\"1\",\"qs_service_ly_flag\":\"1\","
                + "\"qs_service_dh_flag\":\"0\",\"qs_service_style\":\"0\"}}");
        assertTrue(PurchaseServer.requests().toString(),
                PurchaseServer.count("/cas/problem/detail") == 1 && PurchaseServer.count("qs_id=G0101") == 1);
        assertEquals("怎样取消订单", ((TextView) page.findViewById(R.id.acs_detail_item_title)).getText().toString());
        assertEquals("在订单详情里取消", ((TextView) page.findViewById(R.id.acs_detail_item_content)).getText().toString());
        LinearLayout rows = (LinearLayout) page.findViewById(R.id.acs_list);
        assertEquals(3, rows.getChildCount());
        // The contact rows start collapsed, so only the header has been shown so far.
        assertEquals(View.GONE, rows.getChildAt(1).getVisibility());
        rows.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, rows.getChildAt(2).getVisibility());
        TextView leaveMessage = (TextView) rows.getChildAt(2).findViewById(R.id.acs_group_text);
        assertEquals("留言反馈 (推荐)", leaveMessage.getText().toString());

        rows.getChildAt(2).performClick();
        // No user is signed in, so the message row first starts the login screen for a result
        // instead of the feedback page.
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginAndRegisterActivity.class.getName(), login.intent.getComponent().getClassName());
        // Feeding the login screen's result back with result code 10 lets the page go on to the
        // feedback page without a second tap.
        shadowOf(page).receiveResult(login.intent, 10, null);
        ShadowActivity.IntentForResult feedback = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(FeedbackActivity.class.getName(), feedback.intent.getComponent().getClassName());
        assertTrue(feedback.intent.getBooleanExtra("serviceCallBack", false));
    }

    @Test
    public void refusedAnswerShowsTheFailViewWhoseRetryAsksAgain() throws Exception {
        // Code "500" is taken as a refusal, so the page shows its fail view instead of the answer.
        ProblemDetailActivity page = answerPage("{\"code\":\"500\",\"msg\":\"busy\"}");
        assertEquals(View.VISIBLE, page.findViewById(R.id.load_fail).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.problem_detail_ll).getVisibility());
        page.findViewById(R.id.fresh).performClick();
        // The retry's request goes out asynchronously, so the count is polled until it reaches 2
        // before it is asserted.
        PurchaseServer.await(() -> PurchaseServer.count("/cas/problem/detail") == 2);
        assertEquals(2, PurchaseServer.count("/cas/problem/detail"));
    }
}

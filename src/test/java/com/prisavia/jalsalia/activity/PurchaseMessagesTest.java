/*
 * Exercises the message screens under Robolectric against PurchaseServer, which every test shares:
 * it is started once, and before each test reset with a default answer of code 1 and empty data,
 * plus canned answers for the message list (two messages) and a message detail (the message and
 * one reply). Tests that need a user call signIn to store the token TKM, then click through the
 * screens, wait with PurchaseServer.await for lists to fill and check the recorded requests by
 * service name and parameters. Helpers count data rows without headers and footers, find the
 * screen's own commit button and tell whether a back button sits in the title bar.
 */
package com.prisavia.jalsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.jalsalia.sdk.middleware.model.MessageListResult;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.newactivity.FindPasswordActivity;
import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The purchase program's messages: the leave-message screen (as customer service opens it) sends a
 * message (jalsalia.user.message.add) and then lists the user's own (jalsalia.user.message.get),
 * one of which opens with its replies (jalsalia.user.message.detail),
 * and asks a signed-out user to sign in first; the more screen's messages list and its new-message
 * form do the same.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseMessagesTest {

    /**
     * Two messages with ids 1 and 2; clicking the second row must send message_id=2 in the detail
     * request.
     */
    private static final String MESSAGES = "[{\"message_id\":1,\"name\":\"amy\",\"add_time\":\"2014-01-01\"},"
            + "{\"message_id\":2,\"name\":\"amy\",\"add_time\":\"2014-01-02\"}]";

    /**
     * One detail and one reply from "service"; the detail list shows both as two rows, and a later
     * test replaces "service" with the user's name to make the reply the user's own.
     */
    private static final String DETAIL = "{\"detail\":{\"add_time\":\"1388620800\",\"content\":\"too small\"},"
            + "\"reply\":[{\"add_time\":\"1388707200\",\"content\":\"sorry\",\"from_user\":\"service\"}]}";

    /** Runs in the sandbox before the Application is created, so Constants read this server. */
    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

    @Before
    public void clear() {
        // Robolectric builds a fresh application for each test, so a token exists only in tests
        // that call signIn; the signed-out test relies on this.
        PurchaseServer.reset("{\"code\":1,\"msg\":\"\",\"data\":\"\"}");
        PurchaseServer.answer("service=jalsalia.user.message.get", MESSAGES);
        PurchaseServer.answer("service=jalsalia.user.message.detail", DETAIL);
    }

    private static void signIn() {
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TKM");
    }

    /**
     * A ListView with headers or footers wraps its adapter so getCount includes them; they are
     * subtracted to count data rows only, and 0 is returned while no adapter is set yet.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The screen's own button (the form in its flipper holds one of the same id). */
    private static View commitButton(Activity activity) {
        // Only the direct children of the layout's root are searched, so the btn_commit nested
        // deeper in the flipper's form is skipped; null is returned if the root holds no such
        // child.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.btn_commit) {
                return root.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The fields are looked up under the flipper view and filled before any click, leaving the
     * caller to press commit.
     */
    private static Activity leaveMessage(String title, String content) {
        Activity activity = Robolectric.buildActivity(LeaveMessageActivity.class).setup().get();
        View form = activity.findViewById(R.id.mViewFlipper);
        ((EditText) form.findViewById(R.id.edt_title)).setText(title);
        ((EditText) form.findViewById(R.id.edt_content)).setText(content);
        return activity;
    }

    @Test
    public void leftMessageIsSentThenTheOwnMessagesAreListed() throws Exception {
        signIn();
        Activity activity = leaveMessage("size", "too small");
        View commit = commitButton(activity);
        assertTrue(commit.isEnabled());
        commit.performClick();
        ListView own = (ListView) activity.findViewById(R.id.lst_message_self);
        // The await result is not asserted here; the row count checked after the request catches a
        // list that never fills.
        PurchaseServer.await(() -> rows(own) == 2);
        String add = PurchaseServer.request("service=jalsalia.user.message.add");
        assertNotNull(PurchaseServer.requests().toString(), add);
        // The recorded add request must carry the title, the content and the token; in the
        // recorded text the content's space appears as a comma, "too,small".
        assertTrue(add, add.contains("title=size") && add.contains("content=too,small") && add.contains("user_token=TKM"));
        assertEquals(2, rows(own));
        assertEquals(View.VISIBLE, own.getVisibility());

        // Position header count + 1 is the second data row, message 2, which must open
        // MessageDetailActivity.
        own.performItemClick(null, own.getHeaderViewsCount() + 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity message = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        ListView replies = (ListView) message.findViewById(R.id.lst_message_detail);
        PurchaseServer.await(() -> rows(replies) == 2);
        assertTrue(PurchaseServer.request("service=jalsalia.user.message.detail").contains("message_id=2"));
        assertEquals("the message and its reply", 2, rows(replies));
    }

    @Test
    public void theUsersOwnReplyIsDrawnOnItsOwnSide() throws Exception {
        signIn();
        // from_user becomes the name PreferencesUtils.getUserName() gives, which makes the reply
        // the signed-in user's own.
        PurchaseServer.answer("service=jalsalia.user.message.detail", DETAIL.replace("service", PreferencesUtils.getUserName()));
        MessageListResult own = new MessageListResult();
        own.setMessage_id(2);
        Activity message = Robolectric.buildActivity(MessageDetailActivity.class, new Intent().putExtra("message", own)).setup().get();
        ListView replies = (ListView) message.findViewById(R.id.lst_message_detail);
        PurchaseServer.await(() -> rows(replies) == 2);
        // The reply is the row at header count + 1; the user's own reply must be drawn from a view
        // holding tv_msg_title.
        View reply = replies.getAdapter().getView(replies.getHeaderViewsCount() + 1, null, replies);
        assertNotNull("the user's reply takes the other side", reply.findViewById(R.id.tv_msg_title));
    }

    @Test
    public void aRefusedMessageSaysItFailed() throws Exception {
        signIn();
        // An answer with code 0 stands for a refused message; the screen must then toast the
        // leave_msg_fail text.
        PurchaseServer.answer("service=jalsalia.user.message.add", "{\"code\":0,\"msg\":\"\",\"data\":\"\"}");
        Activity activity = leaveMessage("size", "too small");
        commitButton(activity).performClick();
        assertTrue(PurchaseServer.await(() -> ShadowToast.getLatestToast() != null
                && PurchaseServer.texts(ShadowToast.getLatestToast().getView()).contains(activity.getString(R.string.leave_msg_fail))));
    }

    @Test
    public void signedOutUserIsAskedToSignInBeforeLeavingAMessage() throws Exception {
        // No signIn here, so pressing commit must ask the user to sign in with a dialog.
        Activity activity = leaveMessage("size", "too small");
        commitButton(activity).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        // The dialog's buttons are the third child of its content root; the second button must
        // start LoginAndRegisterActivity.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) ask.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(2);
        buttons.getChildAt(1).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());

        // Opening the own-messages tab signed out must show load_fail; after a 300 ms pause
        // neither the add nor the get request may have reached the server.
        activity.findViewById(R.id.btn_self).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.load_fail).getVisibility());
        Thread.sleep(300);
        assertFalse(PurchaseServer.count("service=jalsalia.user.message.add") > 0
                || PurchaseServer.count("service=jalsalia.user.message.get") > 0);
    }

    /** Whether the screen's back stands in its first row, the title bar at the top. */
    private static boolean backInTitleBar(Activity activity, int back) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return activity.findViewById(back).getParent() == root.getChildAt(0);
    }

    @Test
    public void titleBarsStandAtTheTopAndOwnMessagesTakeTheFormsPlace() {
        Activity leave = Robolectric.buildActivity(LeaveMessageActivity.class).setup().get();
        assertTrue(backInTitleBar(leave, R.id.btn_back));
        assertTrue(backInTitleBar(Robolectric.buildActivity(MessageDetailActivity.class).setup().get(), R.id.btn_back));
        assertTrue(backInTitleBar(Robolectric.buildActivity(FindPasswordActivity.class).setup().get(), R.id.left_button));
        // After btn_self the flipper's current view must hold the own-messages list instead of the
        // form.
        leave.findViewById(R.id.btn_self).performClick();
        View shown = ((ViewFlipper) leave.findViewById(R.id.mViewFlipper)).getCurrentView();
        assertNotNull("我的留言 still shows the form", shown.findViewById(R.id.lst_message_self));
    }

    @Test
    public void theListsPullHeaderStaysClosedUntilPulled() {
        Activity leave = Robolectric.buildActivity(LeaveMessageActivity.class).setup().get();
        ListView own = (ListView) leave.findViewById(R.id.lst_message_self);
        // A one-row adapter with an exact 720 by 1000 measure and layout gives the list real
        // children; its first child, the pull header, must have height 0 until pulled.
        own.setAdapter(new ArrayAdapter<String>(leave, android.R.layout.simple_list_item_1, new String[] {"size"}));
        own.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        own.layout(0, 0, 720, 1000);
        assertEquals("下拉刷新 and the time stand over the rows", 0, own.getChildAt(0).getHeight());
    }

    @Test
    public void aListThatArrivesAfterTheOtherTabIsTappedStaysInItsOwnTab() throws Exception {
        signIn();
        // Only requests for the user's own messages (self=1) get this one-message answer; the
        // all-messages list keeps the default two.
        PurchaseServer.answer("service=jalsalia.user.message.get&self=1",
                "[{\"message_id\":3,\"name\":\"amy\",\"add_time\":\"2014-01-03\"}]");
        Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.more_advice).performClick();
        Intent listIntent = shadowOf(more).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(MessageNewActivity.class, listIntent).setup().get();
        // btn_self is clicked right after setup, while the all-messages load may still be running,
        // so both lists load at once and each must keep its own answer: two rows in all, one in
        // own.
        list.findViewById(R.id.btn_self).performClick();
        ListView all = (ListView) list.findViewById(R.id.lst_message_all);
        ListView own = (ListView) list.findViewById(R.id.lst_message_self);
        PurchaseServer.await(() -> rows(all) == 2 && rows(own) == 1);
        assertEquals(2, rows(all));
        assertEquals(1, rows(own));
    }

    @Test
    public void moreScreenListsTheMessagesAndAddsOne() throws Exception {
        signIn();
        Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.more_advice).performClick();
        Intent listIntent = shadowOf(more).getNextStartedActivity();
        assertEquals(MessageNewActivity.class.getName(), listIntent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(MessageNewActivity.class, listIntent).setup().get();
        ListView all = (ListView) list.findViewById(R.id.lst_message_all);
        PurchaseServer.await(() -> rows(all) == 2);
        assertEquals(2, rows(all));
        // The more screen's list must ask for everyone's messages, self=0.
        assertTrue(PurchaseServer.request("service=jalsalia.user.message.get").contains("self=0"));

        list.findViewById(R.id.img_addmessage).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(AddMessageActivity.class.getName(), addIntent.getComponent().getClassName());
        Activity add = Robolectric.buildActivity(AddMessageActivity.class, addIntent).setup().get();
        Button commit = (Button) add.findViewById(R.id.btn_commit);
        // Commit is pressed first with nothing filled and then with a title only; after a 300 ms
        // pause neither press may have sent an add request.
        commit.performClick();
        ((EditText) add.findViewById(R.id.edt_title)).setText("late");
        commit.performClick();
        Thread.sleep(300);
        assertFalse("an empty message went out", PurchaseServer.count("service=jalsalia.user.message.add") > 0);
        ((EditText) add.findViewById(R.id.edt_content)).setText("parcel came late");
        commit.performClick();
        // With both fields filled the form must send the add and close; the content's spaces
        // appear as commas in the recorded request, "parcel,came,late".
        PurchaseServer.await(add::isFinishing);
        String sentAdd = PurchaseServer.request("service=jalsalia.user.message.add");
        assertTrue(PurchaseServer.requests().toString(), sentAdd != null && sentAdd.contains("title=late")
                && sentAdd.contains("content=parcel,came,late"));
        assertTrue(add.isFinishing());
    }
}

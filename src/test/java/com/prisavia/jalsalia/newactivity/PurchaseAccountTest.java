/*
 * Runs MyCenterActivity against PurchaseServer, whose answers are reset before each case and then
 * given canned bodies for the notice resources, the session, the login and the user info. Sign-in
 * state comes from writing the session token, plus a name or the need-password flag, into
 * PreferencesUtils before centre builds the activity and idles the main looper. Cases tap entries
 * and read the launches through started, or read dialogs through ShadowDialog. The password case
 * reads what the server received through queryAndBody.
 */
package com.prisavia.jalsalia.newactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.PurchaseServer;
import com.prisavia.jalsalia.activity.AddressListActivity;
import com.prisavia.jalsalia.activity.WebViewActivity;
import com.prisavia.jalsalia.fragment.MyCenterFragment;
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

/**
 * The purchase program's account centre (MyCenterActivity with MyCenterFragment, as the order
 * screens' goMyCenter opens it): signed out it offers login and register and sends a menu choice
 * through the login, and a login from there turns it to the account; signed in it shows the user,
 * the notice of jalsalia.commons.dynamicresource.get (whose link opens in the web screen) and opens
 * the menu's screens directly; a user with a default password is asked to set one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseAccountTest {

    /** Runs in the sandbox before the Application is created, so Constants read this server. */
    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

    @Before
    public void answerTheAccount() {
        // Resets with a code-1 body of empty data, then adds the answers this class needs.
        PurchaseServer.reset("{\"code\":1,\"msg\":\"\",\"data\":\"\"}");
        // Two resource entries, the notice's link and its text, which the signed-in case expects
        // in the notice view and in the web screen.
        PurchaseServer.answer("service=jalsalia.commons.dynamicresource.get", "{\"code\":1,\"msg\":\"\",\"data\":["
                + "{\"code\":\"MOBILE_USER_CENTER_NOTICE_URL\",\"content\":\"http://localhost/n\"},"
                + "{\"code\":\"MOBILE_USER_CENTER_NOTICE\",\"content\":\"sale on friday\"}]}");
        // The session and login answers let the sign-in case finish: the login returns a token and
        // a user id.
        PurchaseServer.answer("/fds/session", "{\"code\":1,\"msg\":\"\",\"data\":{\"sid\":\"S9\",\"need_verify\":0}}");
        PurchaseServer.answer("/oauth/login",
                "{\"code\":1,\"msg\":\"\",\"data\":{\"tokenId\":\"TK1\",\"tokenSecret\":\"S1\",\"userId\":\"9\"}}");
        PurchaseServer.answer("/user/info/get", "{\"code\":1,\"msg\":\"\",\"data\":{\"nick_name\":\"amy\"}}");
    }

    private static Activity centre() {
        Activity activity = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Drains intents until one with a component comes up, and returns null when the queue runs
     * out.
     */
    private static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void signedOutCentreSendsTheAddressesThroughTheLogin() throws Exception {
        Activity activity = centre();
        // Signed out, the anonymous block shows and the account block is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.anonymous_info).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tb_account_info).getVisibility());

        // The address entry leads to the login instead, carrying AddressListActivity as
        // after_login_class and type 111; the register button below gives type 222.
        activity.findViewById(R.id.goodsinfo_layout).performClick();
        Intent login = started(activity);
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(AddressListActivity.class, login.getSerializableExtra("after_login_class"));
        assertEquals(111, login.getIntExtra("type", 0));

        activity.findViewById(R.id.account_register).performClick();
        Intent register = started(activity);
        assertEquals(LoginAndRegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals(222, register.getIntExtra("type", 0));
    }

    @Test
    public void signedOutPrePayGoesToTheLoginWithoutALoadingDialog() throws Exception {
        Activity activity = centre();
        activity.findViewById(R.id.linear_account_order_pre_pay).performClick();
        Intent login = started(activity);
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        // Idles first, so a dialog the click posted would already be showing when it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertFalse("a loading dialog stays over the login", shown != null && shown.isShowing());
    }

    @Test
    public void signingInFromTheCentreShowsTheAccount() throws Exception {
        Activity activity = centre();
        activity.findViewById(R.id.account_login).performClick();
        Intent loginIntent = started(activity);
        assertEquals(LoginAndRegisterActivity.class.getName(), loginIntent.getComponent().getClassName());
        // The login screen is built from the very intent the centre started, so it gets the
        // centre's extras.
        Activity login = Robolectric.buildActivity(LoginAndRegisterActivity.class, loginIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.username)).setText("amy@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.login).performClick();
        // Waits for the login to finish once the answered session and login calls have returned.
        PurchaseServer.await(login::isFinishing);
        assertTrue("the login screen stays open", login.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tb_account_info).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.anonymous_info).getVisibility());
        // The account line shows the login name typed above.
        assertEquals("amy@example.com", ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
    }

    @Test
    public void signedInCentreShowsTheUserAndTheNoticeAndOpensTheMenuDirectly() throws Exception {
        // A stored token and name make the centre open signed in.
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TKC");
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_name", "amy");
        Activity activity = centre();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tb_account_info).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.anonymous_info).getVisibility());
        assertEquals("amy", ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
        // No need-password flag is set here, so the set-password button stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.account_password_button).getVisibility());
        // each count stands in its entry's own row, not as a line of the page
        View prePay = activity.findViewById(R.id.linear_account_order_pre_pay);
        // The pre-pay tip shares the pre-pay row's parent, and that parent differs from the
        // all-orders entry's.
        assertEquals(prePay.getParent(), activity.findViewById(R.id.tv_pre_tip).getParent());
        assertNotEquals(activity.findViewById(R.id.linear_account_order_all).getParent(), prePay.getParent());
        View coupons = activity.findViewById(R.id.coupons_layout);
        // Likewise the coupon count sits in the coupons row, apart from the logout button's
        // parent.
        assertEquals(coupons.getParent(), activity.findViewById(R.id.couponNum).getParent());
        assertNotEquals(activity.findViewById(R.id.logout_btn).getParent(), coupons.getParent());

        View notice = activity.findViewById(R.id.noticeView);
        // The notice comes from the resource request, so it is awaited before its text is checked.
        PurchaseServer.await(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("sale on friday", ((TextView) activity.findViewById(R.id.notice)).getText().toString());
        activity.findViewById(R.id.notice).performClick();
        // Tapping the notice opens the web screen with the notice's link as its URL.
        Intent web = started(activity);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost/n", web.getStringExtra(WebViewActivity.URL));

        // Signed in, the address entry opens the list directly, with no login in between.
        activity.findViewById(R.id.goodsinfo_layout).performClick();
        assertEquals(AddressListActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void loggingOutFromTheCentreHidesTheUser() throws Exception {
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TKC");
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_name", "amy");
        Activity activity = centre();
        assertTrue(activity.findViewById(R.id.tv_account).isShown());
        activity.findViewById(R.id.logout_btn).performClick();
        // The logout asks for confirmation in a dialog, whose 确定 button is then found by its text
        // and pressed.
        PurchaseServer.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        findButton(confirm.getWindow().getDecorView(), "确定").performClick();
        // Waits until the account name is no longer shown.
        PurchaseServer.await(() -> !activity.findViewById(R.id.tv_account).isShown());
        assertFalse("the name goes with the sign-in", activity.findViewById(R.id.tv_account).isShown());
        assertTrue(activity.findViewById(R.id.account_login).isShown());
    }

    @Test
    public void theNewPasswordGoesInTheBodyNotInTheAddress() throws Exception {
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TKC");
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_name", "amy");
        Activity set = Robolectric.buildActivity(NewSettingPasswordActivity.class).setup().get();
        ((EditText) set.findViewById(R.id.password)).setText("secret123");
        set.findViewById(R.id.submit).performClick();
        // queryAndBody gives the query and the body of the update request; null means no such
        // request was sent, and the message then lists every request.
        String[] sent = PurchaseServer.queryAndBody("service=jalsalia.user.base.updatePasswordWithOldOne");
        assertNotNull(PurchaseServer.requests().toString(), sent);
        // The body must hold new_password=, while the query must not contain "password" at all.
        assertTrue(sent[1], sent[1].contains("new_password="));
        assertFalse(sent[0], sent[0].contains("password"));
    }

    /**
     * Depth-first search for a Button whose text equals text exactly, or null when there is none.
     */
    private static View findButton(View view, String text) {
        if (view instanceof android.widget.Button && text.contentEquals(((android.widget.Button) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = findButton(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void defaultPasswordUserIsAskedToSetOne() throws Exception {
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TKC");
        // The need-password flag together with a token makes the centre offer the set-password
        // button.
        PreferencesUtils.setNeedUserPassword(RuntimeEnvironment.getApplication(), true);
        Activity activity = centre();
        View button = activity.findViewById(R.id.account_password_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent set = started(activity);
        assertEquals(NewSettingPasswordActivity.class.getName(), set.getComponent().getClassName());
        // The set-password screen receives FROM_WHTERE with the value 2.
        assertEquals(2, set.getIntExtra(MyCenterFragment.FROM_WHTERE, 0));
    }
}

/*
 * Follows the forgotten-password path through the find screen and the reset screen. Requests go to
 * the shared PurchaseServer, whose answers each test sets by path. Screens are built from the
 * intents that earlier screens recorded, which chains login to find to reset as the app does. The
 * waits pair real sleeps with main-looper idling, so late requests get time to arrive before the
 * tests assert that they were never sent.
 */
package com.prisavia.jalsalia.newactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.PurchaseServer;
import com.prisavia.jalsalia.util.PreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The purchase program's find and reset password: the login screen's link opens the find screen,
 * which checks the number (/user/check_username_exist), has a code sent (/activity/verify_code/get),
 * checks it (/user/check_pwd_verify) and opens the reset screen; that one sends the new password
 * (/user/reset_pwd), signs the user out and closes with RESULT_OK. Bad numbers, unknown accounts,
 * refused codes and weak passwords go no further.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchasePasswordTest {

    /** Runs in the sandbox before the Application is created, so Constants read this server. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Must run before the Application is created, as the comment above says.
        PurchaseServer.start();
    }

    @Before
    public void clear() {
        // Every test starts from the same reset, with a code-1 body, and the same /fds/session
        // answer, whatever an earlier test set.
        PurchaseServer.reset("{\"code\":1,\"msg\":\"\",\"data\":\"\"}");
        PurchaseServer.answer("/fds/session", "{\"code\":1,\"msg\":\"\",\"data\":{\"sid\":\"S9\",\"need_verify\":0}}");
    }

    /**
     * setText fires the field's text watchers, just as typing would.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void loginLinkFindsTheAccountSendsACodeAndOpensTheReset() throws Exception {
        Activity login = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The click records the next intent, which is checked and then used to build the find
        // screen.
        login.findViewById(R.id.btn_findpassword).performClick();
        Intent findIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(FindPasswordActivity.class.getName(), findIntent.getComponent().getClassName());

        // The data is the string "true", which the find screen takes to mean the account exists.
        PurchaseServer.answer("/user/check_username_exist", "{\"code\":1,\"msg\":\"\",\"data\":\"true\"}");
        Activity find = Robolectric.buildActivity(FindPasswordActivity.class, findIntent).setup().get();
        Button send = (Button) find.findViewById(R.id.send_verification_code_button);
        // Send is disabled until a number is typed.
        assertFalse(send.isEnabled());
        type(find, R.id.username, "13800000000");
        send.performClick();
        View codeLayout = find.findViewById(R.id.expand_layout);
        // The code layout turns visible only after the check and the code request, so it marks the
        // end of both.
        PurchaseServer.await(() -> codeLayout.getVisibility() == View.VISIBLE);
        String code = PurchaseServer.request("/activity/verify_code/get");
        // The code request must name the typed number and the forget_pwd activity code; the
        // message lists every recorded request.
        assertTrue(PurchaseServer.requests().toString(), code != null && code.contains("receiver=13800000000")
                && code.contains("activityCode=forget_pwd"));
        // The button remains disabled after sending, which the message calls waiting out its
        // minute.
        assertFalse("the send button waits out its minute", send.isEnabled());

        type(find, R.id.verify_et, "123456");
        find.findViewById(R.id.next_button).performClick();
        // A one-element array lets the lambda store the intent. The lambda can only capture
        // effectively final locals, and getNextStartedActivity removes the intent it returns, so
        // the one seen must be kept.
        Intent[] next = new Intent[1];
        PurchaseServer.await(() -> (next[0] = shadowOf(find).getNextStartedActivity()) != null);
        assertNotNull("no reset screen", next[0]);
        assertEquals(ResetPasswordActivity.class.getName(), next[0].getComponent().getClassName());
        // The reset screen receives both the typed code and the number as extras.
        assertEquals("123456", next[0].getStringExtra("VERI_CODE"));
        assertEquals("13800000000", next[0].getStringExtra("USER_NAME"));
        assertTrue(PurchaseServer.request("/user/check_pwd_verify").contains("verify=123456"));
    }

    /**
     * Builds the reset screen with the extras the find screen would pass, types the password and
     * clicks reset, without waiting; callers decide how long to wait.
     */
    private Activity reset(String password) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class);
        intent.putExtra("VERI_CODE", "123456");
        intent.putExtra("USER_NAME", "13800000000");
        Activity activity = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        type(activity, R.id.password, password);
        activity.findViewById(R.id.reset_button).performClick();
        return activity;
    }

    @Test
    public void theResetScreenHasItsBarOnTopAndItsButtonUnderTheField() {
        // Built without extras, because only the layout is checked.
        Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // the back and the title stand in the screen's first row; 确定 under the new password
        ViewGroup root = (ViewGroup) ((ViewGroup) reset.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(root.getChildAt(0), reset.findViewById(R.id.left_button).getParent());
        assertSame(root.getChildAt(0), reset.findViewById(R.id.title_view).getParent());
        // The button's top is at or below the bottom of the password field's container.
        assertTrue(reset.findViewById(R.id.reset_button).getTop() >= ((View) reset.findViewById(R.id.password).getParent()).getBottom());
    }

    @Test
    public void resetSendsTheNewPasswordAndSignsOut() throws Exception {
        // Stores a token first, so there is a signed-in state for the reset to remove.
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TKP");
        Activity activity = reset("abc123");
        PurchaseServer.await(activity::isFinishing);
        String sentReset = PurchaseServer.request("/user/reset_pwd");
        assertTrue(PurchaseServer.requests().toString(), sentReset != null && sentReset.contains("username=13800000000")
                && sentReset.contains("verify=123456"));
        // The typed password must not appear in plain text in the request body.
        assertFalse("the password goes hashed", sentReset.contains("abc123"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // After the reset, the app no longer counts the user as logged in.
        assertFalse(PreferencesUtils.isLogin(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void badNumberUnknownAccountRefusedCodeAndWeakPasswordGoNoFurther() throws Exception {
        Activity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        // Five digits is rejected before any request, so the account check is never sent.
        type(find, R.id.username, "12345");
        find.findViewById(R.id.send_verification_code_button).performClick();
        // The 300 ms sleep plus idling gives a wrongly sent request time to reach the server.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PurchaseServer.count("/user/check_username_exist") > 0);

        // Data "false" means the account is unknown: the check is sent but nothing follows it.
        PurchaseServer.answer("/user/check_username_exist", "{\"code\":1,\"msg\":\"\",\"data\":\"false\"}");
        type(find, R.id.username, "13800000000");
        find.findViewById(R.id.send_verification_code_button).performClick();
        // First wait for the check itself, then sleep again so any code request it triggered would
        // also have arrived.
        PurchaseServer.await(() -> PurchaseServer.count("/user/check_username_exist") > 0);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PurchaseServer.count("/activity/verify_code/get") > 0);
        // The code layout stays GONE for an unknown account.
        assertEquals(View.GONE, find.findViewById(R.id.expand_layout).getVisibility());

        PurchaseServer.answer("/user/check_username_exist", "{\"code\":1,\"msg\":\"\",\"data\":\"true\"}");
        // The account now exists, but the code check answers code 0, the refused case.
        PurchaseServer.answer("/user/check_pwd_verify", "{\"code\":0,\"msg\":\"wrong code\"}");
        // A fresh find screen, because the first one kept its unknown-account state.
        Activity again = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(again, R.id.username, "13800000000");
        again.findViewById(R.id.send_verification_code_button).performClick();
        PurchaseServer.await(() -> again.findViewById(R.id.expand_layout).getVisibility() == View.VISIBLE);
        type(again, R.id.verify_et, "000000");
        again.findViewById(R.id.next_button).performClick();
        PurchaseServer.await(() -> PurchaseServer.count("/user/check_pwd_verify") > 0);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // After the refused code no reset screen was started; null means no intent was recorded.
        assertEquals("a refused code opened the reset", null, shadowOf(again).getNextStartedActivity());

        // Digits only, letters only, and letters with digits but only four characters; each must
        // leave the reset screen open.
        for (String weak : new String[] {"12345678", "abcdefgh", "a1b2"}) {
            Activity activity = reset(weak);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(weak, activity.isFinishing());
        }
        // One sleep after all three tries covers late requests; the count must stay zero.
        Thread.sleep(300);
        assertFalse(PurchaseServer.count("/user/reset_pwd") > 0);
    }
}

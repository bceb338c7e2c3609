/*
 * Drives the wallet screens under Robolectric against the local PurchaseServer, whose recorded
 * requests the assertions read. Each test builds an activity, fills fields with type, taps
 * buttons, then polls with PurchaseServer.await for a recorded request, a started intent or a
 * changed flag before asserting, since requests go out asynchronously. The tip helper reads an
 * error message only while it is shown. The server starts once for the class, and before each test
 * signIn sets its default reply and stores the session token TKW, which the bind and withdrawal
 * requests are expected to carry. In the binding flow the verify button must be tapped before
 * submit, because submit stays disabled until then.
 */
package com.prisavia.jalsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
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
 * The purchase program's wallet: binding (WalletBindActivity, as the points and payment screens open
 * it) has a code sent to the phone (mobile.util.verifycode.get), checks it
 * (mobile.util.verifycode.check) and leads to the pay-password screen, which binds the wallet
 * (mobile.user.wallet.bindResetCombine). Bad numbers, the number already bound (when changing it),
 * missing or refused codes and bad passwords go no further. Binding with a new pay password and
 * resetting it post the password in the request body.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseWalletTest {

    /** Runs in the sandbox before the Application is created, so Constants read this server. */
    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

    @Before
    public void signIn() {
        // Any service without its own answer replies with code 1 and an empty msg, which the first
        // test's code request and code check go through on.
        PurchaseServer.reset("{\"code\":\"1\",\"msg\":\"\"}");
        // The token is stored under session_user_token; later assertions look for user_token=TKW
        // in the recorded requests.
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TKW");
    }

    /**
     * Uses setText rather than key events, so text watchers on the field still run.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String tip(Activity activity, int id) {
        TextView tip = (TextView) activity.findViewById(id);
        // A hidden or gone tip counts as empty even if it still holds old text, so polling on a
        // non-empty tip waits for a message actually shown.
        return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : "";
    }

    @Test
    public void phoneIsCheckedByCodeThenThePayPasswordBindsTheWallet() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // clicks reach its listeners.
        Activity bind = Robolectric.buildActivity(WalletBindActivity.class).setup().get();
        View submit = bind.findViewById(R.id.wallet_submit);
        // Submit starts disabled and becomes enabled right after the verify tap, as the next
        // assertion checks.
        assertFalse(submit.isEnabled());
        type(bind, R.id.wallet_phone_num, "13800000000");
        bind.findViewById(R.id.wallet_verify).performClick();
        assertTrue(submit.isEnabled());
        PurchaseServer.await(() -> PurchaseServer.count("service=mobile.util.verifycode.get") > 0);
        assertTrue(PurchaseServer.request("service=mobile.util.verifycode.get").contains("13800000000"));

        type(bind, R.id.wallet_passnum, "4321");
        submit.performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so the lambda stores it in the one-element
        // array on the same call that tests it for null.
        PurchaseServer.await(() -> (next[0] = shadowOf(bind).getNextStartedActivity()) != null);
        assertNotNull("no pay-password screen", next[0]);
        assertTrue(PurchaseServer.request("service=mobile.util.verifycode.check").contains("4321"));
        assertEquals(WalletPassWordActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("13800000000", next[0].getStringExtra("phone"));
        assertTrue(bind.isFinishing());

        // Built from the captured intent so the password screen receives the phone extra.
        Activity password = Robolectric.buildActivity(WalletPassWordActivity.class, next[0]).setup().get();
        type(password, R.id.wallet_password_one, "abc123");
        type(password, R.id.wallet_password_two, "abc123");
        password.findViewById(R.id.wallet_password_submit).performClick();
        // Polls the application flag that the bind reply turns on; only then is the bind request
        // read.
        PurchaseServer.await(() -> BaseApplication.getInstance().isWalletBind);
        String bound = PurchaseServer.request("service=mobile.user.wallet.bindResetCombine");
        assertTrue(PurchaseServer.requests().toString(), bound != null && bound.contains("new_mobile=13800000000")
                && bound.contains("user_token=TKW"));
        // The typed password must not appear as plain text anywhere in the recorded request.
        assertFalse("the password goes encoded", bound.contains("abc123"));
        assertTrue(BaseApplication.getInstance().isWalletBind);
    }

    @Test
    public void badNumberMissingOrRefusedCodeAndBadPasswordsGoNoFurther() throws Exception {
        Activity bind = Robolectric.buildActivity(WalletBindActivity.class).setup().get();
        // Seven digits are rejected before any code is asked for.
        type(bind, R.id.wallet_phone_num, "1380000");
        bind.findViewById(R.id.wallet_verify).performClick();
        assertEquals("请输入正确的手机号码", tip(bind, R.id.wallet_tip));
        type(bind, R.id.wallet_phone_num, "13800000000");
        bind.findViewById(R.id.wallet_verify).performClick();
        bind.findViewById(R.id.wallet_submit).performClick();
        // Submitting with no code typed shows the empty-code message from resources.
        assertEquals(bind.getString(R.string.wallet_edit_entersms_null_error), tip(bind, R.id.wallet_tip));

        // From here the code check answers code 0; the screen shows its msg as the tip, clears the
        // code field and stays open.
        PurchaseServer.answer("service=mobile.util.verifycode.check", "{\"code\":\"0\",\"msg\":\"code expired\"}");
        type(bind, R.id.wallet_passnum, "4321");
        bind.findViewById(R.id.wallet_submit).performClick();
        PurchaseServer.await(() -> tip(bind, R.id.wallet_tip).length() > 0);
        assertEquals("code expired", tip(bind, R.id.wallet_tip));
        assertEquals("", ((EditText) bind.findViewById(R.id.wallet_passnum)).getText().toString());
        assertFalse(bind.isFinishing());

        Intent change = new Intent(RuntimeEnvironment.getApplication(), WalletBindActivity.class);
        change.putExtra(WalletBindActivity.TYPE, WalletBindActivity.FROMEDBIND);
        change.putExtra(WalletBindActivity.OLDPHONENUM, "13800000000");
        // Opened in change-number mode with the old number, so typing that same number stops at
        // the already-verified tip.
        Activity edit = Robolectric.buildActivity(WalletBindActivity.class, change).setup().get();
        type(edit, R.id.wallet_phone_num, "13800000000");
        edit.findViewById(R.id.wallet_verify).performClick();
        assertEquals("此号码已经验证", tip(edit, R.id.wallet_tip));

        Activity password = Robolectric.buildActivity(WalletPassWordActivity.class).setup().get();
        // Each row is first field, second field, expected tip under the second field. abcdef twice
        // matches but is letters only, so it fails the 6-20 digits-and-letters rule; abc123 and
        // abc124 pass the rule but differ.
        String[][] tries = {
                {"", "", "钱包密码不能为空，请输入"},
                {"abcdef", "abcdef", "密码不符，请输入6-20位数字，字母组合"},
                {"abc123", "", "钱包密码不能为空，请输入"},
                {"abc123", "abc124", "两次密码不一致"},
        };
        for (String[] t : tries) {
            type(password, R.id.wallet_password_one, t[0]);
            type(password, R.id.wallet_password_two, t[1]);
            password.findViewById(R.id.wallet_password_submit).performClick();
            assertEquals(t[0] + "/" + t[1], t[2], tip(password, R.id.wallet_password_tip_two));
        }
        // Waits a fixed 300 ms so a late bind request would have been recorded, then requires that
        // none was.
        Thread.sleep(300);
        assertFalse(PurchaseServer.count("service=mobile.user.wallet.bindResetCombine") > 0);
    }

    @Test
    public void resettingThePayPasswordSendsItInTheBodyNotInTheAddress() throws Exception {
        // The flag picks the service the screen posts to; sent[0] is the query and sent[1] the
        // body.
        String[] sent = submitPayPassword(WalletPassWordActivity.FROMEDPASSSWORD, "jalsalia.user.wallet.resetWalletPassword");
        assertTrue(sent[1], sent[1].contains("password="));
        assertFalse(sent[0], sent[0].contains("password"));
    }

    @Test
    public void bindingWithANewPayPasswordSendsItInTheBodyNotInTheAddress() throws Exception {
        String[] sent = submitPayPassword(WalletPassWordActivity.FROMNEWBIND, "mobile.user.wallet.bindResetCombine");
        assertTrue(sent[1], sent[1].contains("password="));
        assertFalse(sent[0], sent[0].contains("password"));
    }

    /** Submits abc123 on the pay-password screen opened for this flow; answers the query and the body of the request of this service. */
    private static String[] submitPayPassword(int from, String service) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WalletPassWordActivity.class);
        open.putExtra(WalletPassWordActivity.TYPE, from);
        open.putExtra(WalletPassWordActivity.PHONENUM, "13800000000");
        Activity password = Robolectric.buildActivity(WalletPassWordActivity.class, open).setup().get();
        type(password, R.id.wallet_password_one, "abc123");
        type(password, R.id.wallet_password_two, "abc123");
        password.findViewById(R.id.wallet_password_submit).performClick();
        // A missing request fails the assertNotNull below with the list of every recorded request
        // as its message.
        String[] sent = PurchaseServer.queryAndBody("service=" + service);
        assertNotNull(PurchaseServer.requests().toString(), sent);
        return sent;
    }

    @Test
    public void theWithdrawalListSendsTheStatusItAsksFor() throws Exception {
        Robolectric.buildActivity(WalletWithdrawalListActivity.class).setup();
        String[] asked = new String[1];
        // The list screen asks on creation; the stream keeps the first recorded path of the
        // withdrawal-record endpoint.
        PurchaseServer.await(() -> (asked[0] = PurchaseServer.requests().stream()
                .filter(r -> r.startsWith("/mobile/rest/wallet/get_withdrawal_record?")).findFirst().orElse(null)) != null);
        assertNotNull(PurchaseServer.requests().toString(), asked[0]);
        // The surrounding ampersands require status to be a middle parameter equal to exactly 0.
        assertTrue(asked[0], asked[0].contains("&status=0&") && asked[0].contains("user_token=TKW"));
    }
}

/*
 * Drives WalletWithdrawActivity through the wallet controller against a FakeApiServer. setUp
 * queues a base info with a 6000 balance, a successful withdraw_apply and a bound card, loads the
 * base info, then enters withdraw and keeps the opened screen. The amount tests type a sum and
 * press submit. They then check whether the password dialog appeared and whether a withdraw_apply
 * request was made, which no refused amount may reach. The remaining tests inflate single layouts,
 * or open the card-binding screen, to check their labels, buttons and first visibility.
 */
package com.synerel.sdk.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.cart.Screens;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.wallet.ui.activity.WalletWithdrawActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Withdrawing wallet money: the amount checked against the balance and the daily limit, then the
 * pay password asked for and the application sent with its digest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WithdrawJobTest {

    @Rule
    public final Screens screens = new Screens();

    private FakeApiServer server;
    /**
     * Opened in setUp and shared by each test as the withdraw screen under test.
     */
    private WalletWithdrawActivity screen;

    @Before
    public void setUp() {
        Session.init();
        UserEntity user = new UserEntity();
        user.userToken = "token-1";
        user.userSecret = "secret-1";
        user.type = 1;
        UserEntityKeeper.writeAccessToken(user);
        server = new FakeApiServer().install();
        // Balance 6000 in both totalMoney and normalMoney; the refusal tests measure their amounts
        // against it.
        server.answer("wallet/base_info", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"totalMoney\":\"6000\","
                + "\"normalMoney\":\"6000\",\"freezeMoney\":\"0\",\"mobile\":\"138****0000\",\"payPasswdSet\":\"1\","
                + "\"bankName\":\"Debit Bank\",\"bankCard\":\"6222000011112222\"}}");
        server.answer("withdraw_apply", "{\"code\":200,\"msg\":\"ok\"}");
        // This card answer has no maxMoney; the card-maximum test re-queues it with one.
        server.answer("bank/card_info", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"bankCode\":\"DB\",\"bankName\":\"Debit Bank\","
                + "\"bankCardCode\":\"6222000011112222\",\"userName\":\"Lee\"}}");

        Activity wallet = Robolectric.buildActivity(Activity.class).setup().get();
        // Base info is requested and the looper idled first, so its answer has been delivered
        // before withdraw is entered.
        WalletCreator.getWalletController().requestWalletBaseInfo(wallet, new VipAPICallback());
        shadowOf(Looper.getMainLooper()).idle();
        WalletCreator.getWalletController().enterWithdraw(wallet);
        Intent started = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WalletWithdrawActivity.class.getName(), started.getComponent().getClassName());
        screen = screens.open(WalletWithdrawActivity.class, started);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after the click lets any dialog or request the submit posts take place before the
     * caller checks for it.
     */
    private void submitAmount(String amount) {
        ((EditText) screen.findViewById(R.id.txt_withdraw_amount)).setText(amount);
        screen.findViewById(R.id.btn_submit_amount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches every dialog Robolectric recorded as shown for the one holding the password field;
     * null when none holds it, which the refusal tests depend on.
     */
    private static Dialog passwordDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.wallet_withdraw_inputpwd_et) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; contentEquals
     * compares any CharSequence, styled text included. Returns null if nothing matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anAmountWithinTheLimitsIsAppliedForWithThePasswordDigest() {
        // "100" is within the balance and the limits; the posted money below shows it formatted to
        // two decimals, "100.00".
        submitAmount("100");
        Dialog password = passwordDialog();
        assertNotNull(password);
        ((EditText) password.findViewById(R.id.wallet_withdraw_inputpwd_et)).setText("pw12345");
        // The dialog's confirm button is found by its string resource text; a missing button would
        // make findText return null and the click throw.
        findText(password.getWindow().getDecorView(), screen.getString(R.string.wallet_withdraw_submit_inputpwd_ok))
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The apply is taken as the last body posted, so any earlier posts are ignored.
        Map<String, ?> apply = server.postBodies.get(server.postBodies.size() - 1);
        assertEquals("100.00", String.valueOf(apply.get("money")));
        // The password is sent as the MD5 digest of its bytes from Md5Util, never as typed.
        assertEquals(Md5Util.makeMd5Sum("pw12345".getBytes()), String.valueOf(apply.get("password")));
        // A successful apply finishes the withdraw screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theResultScreenLabelsItsValuesAndOffersDone() {
        // Inflated with no parent, so only the layout's own texts are checked, not what the screen
        // fills in.
        View detail = android.view.LayoutInflater.from(screen).inflate(R.layout.fragment_wallet_withdraw_detail, null);
        ViewGroup amountRow = (ViewGroup) detail.findViewById(R.id.txt_withdraw_detail_amount).getParent();
        assertEquals("提现金额：", ((TextView) amountRow.getChildAt(0)).getText().toString());
        assertEquals("完成", ((TextView) detail.findViewById(R.id.withdraw_detail_done_v)).getText().toString());
    }

    @Test
    public void theScreenShowsTheBoundCardAndOneSubmitButtonAndLeavesThePasswordToTheDialog() {
        // Card info is fetched and the looper idled first, because the card line is checked from
        // its answer; "2222" is the last four digits of 6222000011112222.
        WalletCreator.getWalletController().getBankCardInfo(screen, new VipAPICallback());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("* e Debit Bank（尾号*2222）", ((TextView) screen.findViewById(R.id.wallet_withdraw_card_tv)).getText().toString());
        assertTrue(screen.findViewById(R.id.btn_submit_amount) instanceof android.widget.Button);
        // The password field belongs only to the dialog, so the screen itself must not contain it.
        assertNull(screen.findViewById(R.id.wallet_withdraw_inputpwd_et));
        assertEquals("更换", ((TextView) screen.findViewById(R.id.wallet_withdraw_change_card_v)).getText().toString());
        assertEquals("提现额度", ((TextView) screen.findViewById(R.id.tips_withdraw_amount)).getText().toString());
        assertEquals("提现说明", ((TextView) screen.findViewById(R.id.txt_withdraw_desc)).getText().toString());
        assertTrue(screen.findViewById(R.id.del_withdraw_amount) instanceof android.widget.ImageView);
        // The clear icon starts gone, before any amount is typed.
        assertEquals(View.GONE, screen.findViewById(R.id.del_withdraw_amount).getVisibility());
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(screen);
        // Other withdraw-related layouts are inflated alone to check their starting visibility and
        // wording.
        View selName = inflater.inflate(R.layout.fragment_wallet_bind_bankcard, null).findViewById(R.id.wallet_bind_bankcard_sel_name_v);
        assertEquals(View.INVISIBLE, selName.getVisibility());
        assertEquals("选择持卡人", ((TextView) selName).getText().toString());
        View changeTip = inflater.inflate(R.layout.wallet_set_password_layout, null).findViewById(R.id.wallet_password_change_tip_v);
        assertEquals(View.GONE, changeTip.getVisibility());
        assertEquals(screen.getString(R.string.wallet_change_paypwd_sync_vipapps_tip), ((TextView) changeTip).getText().toString());
        ViewGroup flowBar = (ViewGroup) inflater.inflate(R.layout.wallet_withdraw_flow_layout, null).findViewById(R.id.sdk_titlebar);
        assertEquals("提现进度", ((TextView) flowBar.getChildAt(1)).getText().toString());
    }

    @Test
    public void theCardBindingAndItsCodeCheckEachOfferAButtonWithItsWord() {
        // enterBindWithdrawCard, called from the withdraw screen, starts the binding activity,
        // which is opened from that intent.
        WalletCreator.getWalletController().enterBindWithdrawCard(screen);
        Activity binding = screens.open(com.synerel.sdk.wallet.ui.activity.WalletBindBankCardActivity.class, shadowOf(screen).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        View next = binding.findViewById(R.id.wallet_bind_bankcard_submit_v);
        // The verify step's layout is inflated alone; its id is spelled as the resource defines
        // it.
        View verify = android.view.LayoutInflater.from(screen).inflate(R.layout.wallet_bind_bankcard_verify, null)
                .findViewById(R.id.wallet_bind_bankcard_verify_sumbit_v);

        assertTrue(next instanceof android.widget.Button);
        assertEquals("下一步", ((TextView) next).getText().toString());
        assertTrue(verify instanceof android.widget.Button);
        assertEquals("确认绑定", ((TextView) verify).getText().toString());
    }

    @Test
    public void anAmountOverTheDailyLimitIsRefusedBeforeThePassword() {
        // 5500 is below the 6000 balance, so its refusal comes from the daily limit, and it must
        // happen before any password is asked for.
        submitAmount("5500");

        assertNull(passwordDialog());
        // A null last URL means no withdraw_apply request was made at all.
        assertNull(server.lastUrlContaining("withdraw_apply"));
    }

    @Test
    public void anAmountOverTheCardMaximumIsRefusedBeforeThePassword() {
        // Re-queued with maxMoney 3000 and fetched again, so the screen holds this card maximum
        // before the amount is submitted.
        server.answer("bank/card_info", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"bankCode\":\"DB\",\"bankName\":\"Debit Bank\","
                + "\"bankCardCode\":\"6222000011112222\",\"userName\":\"Lee\",\"maxMoney\":3000}}");
        WalletCreator.getWalletController().getBankCardInfo(screen, new VipAPICallback());
        shadowOf(Looper.getMainLooper()).idle();

        // 4000 is within the 6000 balance but over the card's 3000 maximum.
        submitAmount("4000");

        assertNull(passwordDialog());
        assertNull(server.lastUrlContaining("withdraw_apply"));
    }

    @Test
    public void anAmountOverTheBalanceIsRefused() {
        // One cent over the 6000 balance.
        submitAmount("6000.01");

        assertNull(passwordDialog());
        assertNull(server.lastUrlContaining("withdraw_apply"));
    }
}

/*
 * Runs the wallet's main and detail screens under Robolectric against a FakeApiServer. setUp
 * stores a logged-in user token and installs the server. openWallet then queues a wallet/base_info
 * answer, enters the wallet from a bare host activity and opens the WalletMainActivity it starts.
 * Each test reads the balances, the password entries and the detail list from that screen, or
 * follows a click into the next screen. After each screen opens, the main looper is idled so that
 * work posted to it has run before the assertions.
 */
package com.synerel.sdk.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.cart.Screens;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.wallet.ui.activity.WalletDetailActivity;
import com.synerel.sdk.wallet.ui.activity.WalletMainActivity;
import com.synerel.sdk.wallet.ui.activity.WalletSetPasswordActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The wallet's main screen: balances from the wallet API, the password entry offered by the
 * wallet's state, and withdraw shown while the withdraw switch is on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WalletMainJobTest {

    @Rule
    public final Screens screens = new Screens();

    private FakeApiServer server;

    @Before
    public void setUp() {
        // Session is initialised before the token is written, so the fixed token and secret for a
        // user of type 1 are held when the wallet's requests are made.
        Session.init();
        UserEntity user = new UserEntity();
        user.userToken = "token-1";
        user.userSecret = "secret-1";
        user.type = 1;
        UserEntityKeeper.writeAccessToken(user);
        // install() returns the server itself, which the tests keep so they can queue answers
        // later.
        server = new FakeApiServer().install();
    }

    /**
     * baseInfo is only the JSON of the data field; the code 200 envelope around it is added here.
     */
    private WalletMainActivity openWallet(String baseInfo) {
        // Queued before the wallet is entered, so it is in place for any request made while the
        // screen opens.
        server.answer("wallet/base_info", "{\"code\":200,\"msg\":\"ok\",\"data\":" + baseInfo + "}");
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Wallet.enterWallet(mine);
        // The start of WalletMainActivity is checked through the host activity's next started
        // intent, and that same intent is then used to open it.
        Intent started = shadowOf(mine).getNextStartedActivity();
        assertEquals(WalletMainActivity.class.getName(), started.getComponent().getClassName());
        WalletMainActivity wallet = screens.open(WalletMainActivity.class, started);
        shadowOf(Looper.getMainLooper()).idle();
        return wallet;
    }

    /**
     * Casts straight to TextView, so an id that is missing or is not a TextView fails with an
     * exception rather than an assertion.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theBalancesAndTheSetPasswordEntryOfANewWalletAreShown() {
        // payPasswdSet "0" marks a wallet with no pay password yet.
        WalletMainActivity wallet = openWallet("{\"totalMoney\":\"12.50\",\"normalMoney\":\"10.00\","
                + "\"freezeMoney\":\"2.50\",\"mobile\":\"138****0000\",\"payPasswdSet\":\"0\",\"isTrdLogin\":true}");

        assertEquals("\u00a512.50", text(wallet, R.id.wallet_total));
        assertEquals("\u00a510.00", text(wallet, R.id.usable_money));
        assertEquals("\u00a52.50", text(wallet, R.id.withdraw_money));
        // With payPasswdSet "0", only the set entry is shown and the change entry is gone.
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.set_password).getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.change_password).getVisibility());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.withdraw_layout).getVisibility());

        // The click must start WalletSetPasswordActivity, checked through the next intent the
        // wallet screen started.
        wallet.findViewById(R.id.set_password).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WalletSetPasswordActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWalletWithItsPasswordSetOffersAChange() {
        // Same balances of zero but payPasswdSet "1", which swaps which password entry is visible.
        WalletMainActivity wallet = openWallet("{\"totalMoney\":\"0\",\"normalMoney\":\"0\",\"freezeMoney\":\"0\","
                + "\"mobile\":\"138****0000\",\"payPasswdSet\":\"1\"}");

        assertEquals(View.GONE, wallet.findViewById(R.id.set_password).getVisibility());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.change_password).getVisibility());
    }

    @Test
    public void theDetailOpensUnderItsTitleAndAWalletWithNoRecordsSaysSo() {
        WalletMainActivity wallet = openWallet("{\"totalMoney\":\"0\",\"normalMoney\":\"0\",\"freezeMoney\":\"0\","
                + "\"mobile\":\"138****0000\",\"payPasswdSet\":\"1\"}");
        // Queued after the main screen is open but before the click, so it is ready for the detail
        // screen's request; total 0 with an empty userWalletList is the empty case.
        server.answer("wallet/detail", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"total\":0,\"userWalletList\":[]}}");

        wallet.findViewById(R.id.wallet_detail).performClick();
        WalletDetailActivity detail = screens.open(WalletDetailActivity.class, shadowOf(wallet).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup bar = (ViewGroup) detail.findViewById(R.id.sdk_titlebar);
        // The title bar must be the first child of its parent, so it sits above the rest of the
        // screen; its child at index 1 holds the title text.
        assertSame(bar, ((ViewGroup) bar.getParent()).getChildAt(0));
        assertEquals("钱包明细", ((TextView) bar.getChildAt(1)).getText().toString());
        // With no records the list is hidden and the walletEmpty text takes its place.
        assertEquals(View.GONE, detail.findViewById(R.id.wallet_detail_list).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.walletEmpty).getVisibility());
        assertEquals("暂无钱包明细", text(detail, R.id.walletEmpty));
    }

    @Test
    public void aRecordReadsWhatItWasForAfterItsLabel() {
        WalletMainActivity wallet = openWallet("{\"totalMoney\":\"50.00\",\"normalMoney\":\"50.00\",\"freezeMoney\":\"0\","
                + "\"mobile\":\"138****0000\",\"payPasswdSet\":\"1\"}");
        // A single recharge record whose target is the text expected after the label.
        server.answer("wallet/detail", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"total\":1,\"userWalletList\":[{\"id\":\"1\","
                + "\"addTime\":1700000000,\"type\":\"recharge\",\"typeName\":\"充值\",\"money\":\"50.00\",\"target\":\"支付宝\"}]}}");

        wallet.findViewById(R.id.wallet_detail).performClick();
        WalletDetailActivity detail = screens.open(WalletDetailActivity.class, shadowOf(wallet).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) detail.findViewById(R.id.wallet_detail_list);
        // getView is called directly with a null convertView, so the first row is built without
        // waiting for the ListView to lay out.
        View row = list.getAdapter().getView(0, null, list);
        TextView label = (TextView) row.findViewById(R.id.wallletTargetLabel);
        LinearLayout line = (LinearLayout) label.getParent();
        // Label and target must share one LinearLayout, with the label as child 0 and the target
        // as child 1, so the target reads after the label; the label's text is fixed and is not
        // the record's typeName.
        assertSame(label, line.getChildAt(0));
        assertSame(row.findViewById(R.id.wallletTarget), line.getChildAt(1));
        assertEquals("交易", label.getText().toString());
        assertEquals("支付宝", ((TextView) line.getChildAt(1)).getText().toString());
    }
}

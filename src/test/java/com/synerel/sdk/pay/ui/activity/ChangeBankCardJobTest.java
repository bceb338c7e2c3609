/*
 * Opens ChangeBankCardActivity against a FakeApiServer answer for pay/get_bank_list that holds one
 * credit bank and two debit banks. It then checks the two page adapters, the tab labels and
 * colours, the back arrow drawable, and what a tapped row leaves behind. setUp initialises Session
 * and Pay, stores a user token and installs the answer before the screen is opened. Idling the
 * main looper then delivers the list before any test reads the adapters.
 */
package com.synerel.sdk.pay.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.cart.Screens;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.pay.Pay;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Changing the bank card used for card pay: the banks the pay server lists, split into credit
 * and debit pages, and the tapped bank kept as the card for the next payment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ChangeBankCardJobTest {

    /**
     * Opens the screen under test through this rule.
     */
    @Rule
    public final Screens screens = new Screens();

    private ChangeBankCardActivity screen;

    @Before
    public void setUp() {
        Session.init();
        Pay.init();
        UserEntity user = new UserEntity();
        user.userToken = "token-1";
        user.userSecret = "secret-1";
        user.type = 1;
        UserEntityKeeper.writeAccessToken(user);
        // The payType "-2" is passed as the server gives it; the tests read only bankId and
        // bankName.
        new FakeApiServer().install().answer("pay/get_bank_list", "{\"code\":200,\"msg\":\"ok\",\"data\":{"
                + "\"credit\":[{\"bankId\":\"c1\",\"bankName\":\"Credit Bank\",\"payType\":\"-2\"}],"
                + "\"debit\":[{\"bankId\":\"d1\",\"bankName\":\"Debit Bank\",\"payType\":\"-2\"},"
                + "{\"bankId\":\"d2\",\"bankName\":\"Second Bank\",\"payType\":\"-2\"}]}}");

        // Confirms that the pay flow routes bank changes to this activity, so the screen tested is
        // the one a payment would open.
        assertEquals(ChangeBankCardActivity.class, PayCreator.getPayFlow().getChangeBankActivityClass());
        screen = screens.open(ChangeBankCardActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theListedBanksFillTheCreditAndDebitPages() {
        // The counts follow the JSON: one credit entry and two debit entries.
        assertEquals(1, screen.creditListAdapter.getCount());
        assertEquals(2, screen.debitListAdapter.getCount());
        ListView debit = (ListView) screen.debitLayout.findViewById(R.id.listview);
        // Position 1 is the second debit entry, d2 "Second Bank"; each row view is itself a
        // TextView.
        TextView secondRow = (TextView) debit.getAdapter().getView(1, null, debit);
        assertEquals("Second Bank", secondRow.getText().toString());
    }

    @Test
    public void theCardTabsReadTheirKindsSideBySideTheChosenOneInColour() {
        TextView credit = (TextView) screen.findViewById(R.id.credit_card);
        TextView debit = (TextView) screen.findViewById(R.id.debit_card);
        assertEquals("信用卡", credit.getText().toString());
        assertEquals("储蓄卡", debit.getText().toString());
        int[] creditAt = new int[2];
        int[] debitAt = new int[2];
        credit.getLocationOnScreen(creditAt);
        debit.getLocationOnScreen(debitAt);
        // Equal y coordinates mean the two tabs sit on one row.
        assertEquals(creditAt[1], debitAt[1]);
        assertTrue(credit.getCurrentTextColor() != debit.getCurrentTextColor());

        // The credit tab starts as the chosen one, so its colour is the chosen colour; after a tap
        // on debit, debit must show that same colour.
        int chosen = credit.getCurrentTextColor();
        debit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chosen, debit.getCurrentTextColor());
    }

    @Test
    public void theBackShowsItsArrowNotAPlainSquare() {
        TextView back = (TextView) screen.findViewById(R.id.titlebar_left_tv);
        // An arrow icon has transparent pixels, so its opacity is not OPAQUE; a solid fill would
        // report OPAQUE.
        assertTrue(back.getCompoundDrawables()[0].getOpacity() != android.graphics.PixelFormat.OPAQUE);
    }

    @Test
    public void theTappedBankBecomesTheCardForTheNextPayment() {
        ListView debit = (ListView) screen.debitLayout.findViewById(R.id.listview);
        // Taps position 1, id 1, which is the d2 row.
        debit.performItemClick(debit.getAdapter().getView(1, null, debit), 1, 1);

        // The tap closes the screen with RESULT_OK and action_pay_change_card. The chosen bank is
        // checked both in the shared PayTypeSelectCacheBean and in the preferences under
        // PAY_SHARE_KEY, since the next payment may read it from either.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("action_pay_change_card", shadowOf(screen).getResultIntent().getAction());
        assertEquals("d2", PayTypeSelectCacheBean.getInstance().payTypeSelectModel.bank.bankId);
        assertEquals("Second Bank", PreferenceUtils.getValue(screen, PayConstants.PAY_SHARE_KEY,
                PayConstants.BANK.BANK_NAME, ""));
    }
}

/*
 * Checks two screens the wallet and bonus entry points open. In each test an entry point is called
 * from a plain caller activity, the intent it started is read from that caller, and the screen is
 * built from the intent. The test then types into fields, clicks, and runs the main looper.
 * Requests are judged through the server object's recorded URLs and post bodies. The order matters
 * in the bind test: the code request must come before the bind, since the bind reuses the number
 * and token from that step.
 */
package com.jalsalia.vshhc.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.vippms.VipPMS;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.sale.activity.BonusCustomerGuideActivity;
import com.jalsalia.vshhc.sdk.cart.activity.FlowerActivateBonusActivity;
import com.jalsalia.vshhc.sdk.pay.activity.FlowerWalletBindActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wallet bind and bonus activation: the wallet's phone binding is the program's own screen, which
 * binds only the number the code was sent to, with the code's token; the bonus entry is the
 * program's own screen, which first shows its guide, sends no blank code and tells the outcome of
 * a sent one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class WalletBindAndBonusTest {

    /**
     * Holds the canned answers and records every URL and post body, so the tests can check what
     * was sent.
     */
    private final FakeApiServer server = new FakeApiServer();
    /**
     * Any started activity; entry points are called with it so that `shadowOf(caller)` yields the
     * next intent.
     */
    private Activity caller;

    @Before
    public void setUp() {
        server.installSignedIn();
        caller = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Runs all queued main-looper tasks so that server answers are delivered to the screen before
     * the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly with no key events, so only what the screen reads at click time
     * matters.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void theWalletBindsTheNumberTheCodeWasSentTo() {
        // Gives the bind screen an empty reply for this request when it opens. The later
        // `isFinishing` check shows the screen stays open with it.
        server.answer("candidate_user_name", "{\"code\":200,\"msg\":\"ok\",\"data\":[]}");
        // The `bindMobileToken` "bt-1" from this reply must come back in the later bind request's
        // body.
        server.answer("wallet/bind_vercode", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"bindMobileToken\":\"bt-1\"}}");
        WalletCreator.getWalletFlow().enterBindPhone(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(FlowerWalletBindActivity.class.getName(), intent.getComponent().getClassName());
        FlowerWalletBindActivity bind = Robolectric.buildActivity(FlowerWalletBindActivity.class, intent).setup().get();
        idle();
        assertFalse(bind.isFinishing());

        type(bind, R.id.wallet_phone_num, "13800138000");
        bind.findViewById(R.id.wallet_verify).performClick();
        idle();
        // The URL and all post bodies are joined, so the number passes whether it was sent in the
        // query or the body.
        assertTrue(server.lastUrlContaining("wallet/bind_vercode") + server.postBodies,
                (server.lastUrlContaining("wallet/bind_vercode") + server.postBodies).contains("13800138000"));

        // Another number than the one the code went to is not bound.
        type(bind, R.id.wallet_phone_num, "13900139000");
        // The code typed here stays in the field for the later successful submit.
        type(bind, R.id.wallet_passnum, "6666");
        bind.findViewById(R.id.wallet_submit).performClick();
        idle();
        // Null means no bind request was made for a number other than the one the code went to.
        assertNull(server.lastUrlContaining("wallet/bind_phone"));

        // Switching back to the number the code was sent to, with the same code still typed, lets
        // the bind go through.
        type(bind, R.id.wallet_phone_num, "13800138000");
        bind.findViewById(R.id.wallet_submit).performClick();
        idle();
        assertTrue(server.lastUrlContaining("wallet/bind_phone") != null);
        // The newest post body is the bind request's. It must hold both the token from the code
        // reply and the typed code.
        String sent = server.postBodies.get(server.postBodies.size() - 1).toString();
        assertTrue(sent, sent.contains("bt-1") && sent.contains("6666"));
        // The note about the other apps; once read, the wallet is asked again.
        Dialog note = ShadowDialog.getLatestDialog();
        assertTrue(note.isShowing());
        // Dismissing the note is what triggers a fresh wallet info request.
        note.dismiss();
        idle();
        assertTrue(server.lastUrlContaining("wallet/base_info") != null);
    }

    @Test
    public void theBonusEntryShowsItsGuideAndTellsTheOutcomeOfACode() {
        // The activation reply has `satisfy` true and a code message, which the screen reports in
        // a dialog.
        server.answer("activate_red", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"codeBonus\":\"RED88\",\"satisfy\":true,\"codeMsg\":\"满100减10\"}}");
        VipPMS.enterBonus(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(FlowerActivateBonusActivity.class.getName(), intent.getComponent().getClassName());
        FlowerActivateBonusActivity bonus = Robolectric.buildActivity(FlowerActivateBonusActivity.class, intent).setup().get();
        // Setting up the bonus screen starts the guide screen first.
        assertEquals(BonusCustomerGuideActivity.class.getName(),
                shadowOf(bonus).getNextStartedActivity().getComponent().getClassName());

        // With the code field blank, ok only shows a toast asking for the code, and no activation
        // request is sent.
        bonus.findViewById(R.id.ok).performClick();
        assertEquals("请输入口令红包", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastUrlContaining("activate_red"));

        type(bonus, R.id.code_edittext, "RED88");
        bonus.findViewById(R.id.ok).performClick();
        idle();
        assertNotNull(server.lastUrlContaining("activate_red"));
        // The typed code goes out as the `codeBonus` field of the last post body.
        assertEquals("RED88", String.valueOf(server.postBodies.get(server.postBodies.size() - 1).get("codeBonus")));
        Dialog told = ShadowDialog.getLatestDialog();
        assertTrue(told.isShowing());
        // The outcome is shown in a dialog, and the bonus screen stays open behind it.
        assertFalse(bonus.isFinishing());
    }
}

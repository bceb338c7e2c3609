/*
 * Runs the bonus activation screen the way the cart opens it, and checks what is sent and what is
 * kept. setUp writes a user with a token, a secret and type 1 as the stored user and installs
 * FakeApiServer, whose answers are keyed by URL fragment. It then calls VipPMS.enterBonus from a
 * plain activity and opens the started ActivateBonusActivity through the Screens rule. submit
 * types a code, taps the OK view and idles the main looper so the answer is handled before a test
 * asserts.
 */
package com.synerel.sdk.vippms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.Screens;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.vippms.control.VipBonusController;
import com.synerel.sdk.vippms.ui.activity.ActivateBonusActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Activating a bonus by its code from the cart: the code sent trimmed, the activated bonus kept
 * for checkout and the screen closed; a refused code leaves the screen open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ActivateBonusJobTest {

    @Rule
    public final Screens screens = new Screens();

    private FakeApiServer server;
    private ActivateBonusActivity screen;

    @Before
    public void setUp() {
        Session.init();
        UserEntity user = new UserEntity();
        user.userToken = "token-1";
        user.userSecret = "secret-1";
        user.type = 1;
        UserEntityKeeper.writeAccessToken(user);
        server = new FakeApiServer().install();

        Activity cart = Robolectric.buildActivity(Activity.class).setup().get();
        VipPMS.enterBonus(cart);
        Intent started = shadowOf(cart).getNextStartedActivity();
        // Confirms that enterBonus targets the activation screen before that intent is used to
        // open it.
        assertEquals(ActivateBonusActivity.class.getName(), started.getComponent().getClassName());
        screen = screens.open(ActivateBonusActivity.class, started);
    }

    private void submit(String code) {
        ((EditText) screen.findViewById(R.id.code_edittext)).setText(code);
        screen.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anActivatedBonusIsKeptAndTheScreenCloses() {
        // A success answer whose data names the bonus RED88 with satisfy true.
        server.answer("activate_red", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"codeBonus\":\"RED88\",\"satisfy\":true}}");
        // The code is typed with spaces on both sides; the codeBonus in the POST body shows it is
        // trimmed before sending.
        submit("  RED88 ");

        assertEquals("RED88", String.valueOf(server.postBodies.get(0).get("codeBonus")));
        // The activated bonus is what the singleton VipBonusController now returns as its selected
        // bonus.
        assertEquals("RED88", VipBonusController.getInstance().getSelectedBonus().codeBonus);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedCodeLeavesTheScreenOpen() {
        // A refusal arrives as a non-200 code inside the JSON body, and it must leave the screen
        // running.
        server.answer("activate_red", "{\"code\":18050,\"msg\":\"code used\"}");
        submit("USED1");

        assertFalse(screen.isFinishing());
    }

    @Test
    public void aBlankCodeSendsNothing() {
        // Spaces alone trim to an empty code, and no activate_red request is made.
        submit("   ");

        assertNull(server.lastUrlContaining("activate_red"));
    }
}

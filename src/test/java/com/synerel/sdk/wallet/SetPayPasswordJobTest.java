package com.synerel.sdk.wallet;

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
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.cart.Screens;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.wallet.ui.activity.WalletSetPasswordActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Setting the wallet's pay password: the screen the wallet opens, the password rule it enforces,
 * and the password sent only as its digest, never as typed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SetPayPasswordJobTest {

    @Rule
    public final Screens screens = new Screens();

    private FakeApiServer server;
    private WalletSetPasswordActivity screen;

    @Before
    public void setUp() {
        Session.init();
        UserEntity user = new UserEntity();
        user.userToken = "token-1";
        user.userSecret = "secret-1";
        user.type = 1;
        UserEntityKeeper.writeAccessToken(user);
        server = new FakeApiServer().install();

        Activity wallet = Robolectric.buildActivity(Activity.class).setup().get();
        WalletCreator.getWalletController().enterSetPassword(wallet);
        Intent started = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WalletSetPasswordActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(started.getBooleanExtra("change_password", true));
        screen = screens.open(WalletSetPasswordActivity.class, started);
    }

    private void submit(String password, String verifyCode) {
        ((EditText) screen.findViewById(R.id.wallet_password_one)).setText(password);
        ((EditText) screen.findViewById(R.id.wallet_editbinding_smscode)).setText(verifyCode);
        screen.findViewById(R.id.wallet_password_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aValidPasswordIsSentAsItsDigest() {
        server.answer("wallet/setpassword", "{\"code\":200,\"msg\":\"ok\"}");
        submit("abc12345", "654321");

        assertTrue(server.urls.toString(), server.lastUrlContaining("/neptune/wallet/setpassword/v1") != null);
        Map<String, ?> body = server.postBodies.get(0);
        assertEquals(Md5Util.makeMd5Sum("abc12345".getBytes()), String.valueOf(body.get("password")));
        assertEquals("654321", String.valueOf(body.get("verifyCode")));
    }

    @Test
    public void aPasswordOfDigitsOnlyIsRefusedWithoutARequest() {
        submit("12345678", "654321");
        assertNull(server.lastUrlContaining("setpassword"));
    }

    @Test
    public void aPasswordWithoutVerifyCodeCannotBeSubmitted() {
        submit("abc12345", "");
        assertFalse(screen.findViewById(R.id.wallet_password_submit).isEnabled());
        assertNull(server.lastUrlContaining("setpassword"));
    }
}

/*
 * Drives the wallet's set-password screen and its login-password check screen with a signed-in
 * user and FakeApiServer answers. setUp opens WalletSetPasswordActivity through the wallet
 * controller's enterSetPassword. submit fills the password and SMS code, taps submit and idles the
 * main looper. Sent passwords are compared with Md5Util.makeMd5Sum of their bytes, so a passing
 * test shows the body field holds the digest. The last test recreates the check screen before
 * typing, to see its callback reached once after the rebuild.
 */
package com.synerel.sdk.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.cart.Screens;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.wallet.ui.activity.CheckLoginPasswordActivity;
import com.synerel.sdk.wallet.ui.activity.WalletSetPasswordActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Setting the wallet's pay password: the login password's check before it, the screen the wallet
 * opens, the password rule it enforces, and the passwords sent only as their digests and hidden
 * as typed.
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
        // The default here is true, so the check passes only when the extra is present and false.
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
        // abc12345 mixes letters and digits, the mix the digits-only test below lacks, so it is
        // sent.
        submit("abc12345", "654321");

        // The request must reach the v1 setpassword path; if it does not, the message lists every
        // URL the server saw.
        assertTrue(server.urls.toString(), server.lastUrlContaining("/neptune/wallet/setpassword/v1") != null);
        Map<String, ?> body = server.postBodies.get(0);
        // Compared with the MD5 of the typed password's bytes rather than the text itself.
        assertEquals(Md5Util.makeMd5Sum("abc12345".getBytes()), String.valueOf(body.get("password")));
        assertEquals("654321", String.valueOf(body.get("verifyCode")));
    }

    @Test
    public void thePasswordIsHiddenAsTypedWithItsClearButtonAndSubmittedBelowTheFields() {
        EditText password = (EditText) screen.findViewById(R.id.wallet_password_one);
        // Text class with the password variation is the input type of a masked field.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        ViewGroup form = (ViewGroup) password.getParent();
        // Submit is the last child of the password field's parent, which places it below the
        // fields.
        assertEquals(form.getChildCount() - 1, form.indexOfChild(screen.findViewById(R.id.wallet_password_submit)));

        View clear = screen.findViewById(R.id.deletepassword);
        // The clear button starts hidden and appears, with an image, once the field has text.
        assertEquals(View.GONE, clear.getVisibility());
        password.setText("abc12345");
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertNotNull(((ImageView) clear).getDrawable());
    }

    @Test
    public void theLoginPasswordIsHiddenAsTypedAndCheckedByItsDigest() {
        server.answer("wallet/check_login_password", "{\"code\":200,\"msg\":\"ok\"}");
        Activity wallet = Robolectric.buildActivity(Activity.class).setup().get();
        // No callback is passed here: this test checks only the request body and that the screen
        // finishes.
        WalletCreator.getWalletController().enterCheckLoginPwd(wallet, CheckLoginPasswordActivity.PAGE_SOURCE_SET_PWD, null);
        CheckLoginPasswordActivity check = screens.open(CheckLoginPasswordActivity.class, shadowOf(wallet).getNextStartedActivity());
        EditText password = (EditText) check.findViewById(R.id.passWord_ET);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        password.setText("demo1234");
        check.findViewById(R.id.next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Md5Util.makeMd5Sum("demo1234".getBytes()), String.valueOf(server.postBodies.get(0).get("password")));
        assertTrue(check.isFinishing());
    }

    @Test
    public void aPasswordOfDigitsOnlyIsRefusedWithoutARequest() {
        // Eight digits with no letter are refused by a toast stating the rule, and no setpassword
        // request is made.
        submit("12345678", "654321");
        assertNull(server.lastUrlContaining("setpassword"));
        assertEquals("支付密码须为6-20位字母和数字的组合", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPasswordWithoutVerifyCodeCannotBeSubmitted() {
        // An empty verify code keeps submit disabled, so the click sends nothing.
        submit("abc12345", "");
        assertFalse(screen.findViewById(R.id.wallet_password_submit).isEnabled());
        assertNull(server.lastUrlContaining("setpassword"));
    }

    @Test
    public void theLoginPasswordCheckTurnedMidwayReportsTheCheckOnlyOnceItIsDone() {
        server.answer("wallet/check_login_password", "{\"code\":200,\"msg\":\"ok\"}");
        final List<String> heard = new ArrayList<String>();
        Activity wallet = Robolectric.buildActivity(Activity.class).setup().get();
        WalletCreator.getWalletController().enterCheckLoginPwd(wallet, CheckLoginPasswordActivity.PAGE_SOURCE_SET_PWD, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                heard.add("checked");
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                heard.add("not checked");
            }
        });
        ActivityController<CheckLoginPasswordActivity> check = screens.controller(CheckLoginPasswordActivity.class,
                shadowOf(wallet).getNextStartedActivity());
        // recreate rebuilds the activity as on a configuration change, before any password is
        // typed.
        check.recreate();

        ((EditText) check.get().findViewById(R.id.passWord_ET)).setText("demo1234");
        check.get().findViewById(R.id.next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one success report and no failure report, so tearing down the first instance
        // during recreate reported nothing.
        assertEquals("[checked]", heard.toString());
    }
}

/*
 * Walks the register flow on Robolectric with a fake server. A code screen built from a
 * CheckRegisterExtra posts the code with its ssid and starts the password screen, and the intent
 * it started is then used to build that screen. The password screen enables its commit button only
 * for a password mixing letters and digits, and committing must send the user name but not the
 * plain password and leave the session logged in. A second test follows the agreement link from
 * the register screen and closes the agreement from its title bar.
 */
package com.jalsalia.vshhc.sdk.account;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.session.Session;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.model.page.CheckRegisterExtra;
import com.jalsalia.vshhc.sdk.account.activity.AgreementActivity;
import com.jalsalia.vshhc.sdk.account.activity.CheckRegisterActivity;
import com.jalsalia.vshhc.sdk.account.activity.FlowerRegisterActivity;
import com.jalsalia.vshhc.sdk.account.activity.RegisterPasswordActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register password and agreement: the code of the register is checked against its ssid and leads
 * to the password, which may be sent only when it mixes letters and digits (6 to 20), as its
 * digest, and logs the new user in; the register screen shows the agreement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class RegisterPasswordTest {

    /**
     * One server per test method, installed in setUp before any activity is built so every request
     * of the test reaches it.
     */
    private final FakeApiServer server = new FakeApiServer();

    @Before
    public void setUp() {
        server.install();
    }

    /**
     * Runs what the clicks posted to the main looper, such as the fake replies, before the asserts
     * read their results.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCheckedCodeLeadsToAPasswordThatLogsTheNewUserIn() {
        // The risk check of the register asks for no picture code.
        server.answer("secure_check", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"sessionId\":\"fds-1\",\"needCheck\":false}}");
        // The register reply carries a token and secret, which let Session.isLogin() turn true
        // after the commit.
        server.answer("session/register", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"userToken\":\"t-new\",\"userSecret\":\"s-new\"}}");
        CheckRegisterExtra extra = new CheckRegisterExtra();
        extra.username = "13800138000";
        extra.ssid = "s-42";
        Intent intent = new Intent(FlowerApplication.getAppContext(), CheckRegisterActivity.class);
        // key_intent_data is the extra the code screen reads its user name and ssid from; ssid
        // s-42 must come back in the posted check body.
        intent.putExtra("key_intent_data", extra);
        CheckRegisterActivity code = Robolectric.buildActivity(CheckRegisterActivity.class, intent).setup().get();
        ((EditText) code.findViewById(R.id.et_check_register_code)).setText("123456");
        code.findViewById(R.id.btn_check_register_next).performClick();
        idle();
        Map<String, ?> check = server.postBodies.get(server.postBodies.size() - 1);
        assertEquals("s-42", check.get("ssid"));
        assertEquals("123456", check.get("verifyCode"));
        // The intent the code screen started is reused as is to build the password screen, so
        // whatever it passed along reaches that screen.
        Intent next = shadowOf(code).getNextStartedActivity();
        assertEquals(RegisterPasswordActivity.class.getName(), next.getComponent().getClassName());

        RegisterPasswordActivity password = Robolectric.buildActivity(RegisterPasswordActivity.class, next).setup().get();
        EditText field = (EditText) password.findViewById(R.id.et_password_password);
        // abcdefg has only letters and 1234567 only digits, so both leave the button off; abc123
        // mixes them at six characters, the shortest length allowed.
        field.setText("abcdefg");
        assertFalse(password.findViewById(R.id.btn_password_commit).isEnabled());
        field.setText("1234567");
        assertFalse(password.findViewById(R.id.btn_password_commit).isEnabled());
        field.setText("abc123");
        assertTrue(password.findViewById(R.id.btn_password_commit).isEnabled());
        password.findViewById(R.id.btn_password_commit).performClick();
        idle();
        // URL and last body are joined so the check holds whether the name and password travel as
        // query or as form fields.
        String sent = server.lastUrlContaining("session/register") + server.postBodies.get(server.postBodies.size() - 1);
        assertTrue(sent, sent.contains("13800138000"));
        assertFalse(sent, sent.contains("abc123"));
        assertTrue(Session.isLogin());
        assertTrue(password.isFinishing());
    }

    @Test
    public void theRegisterShowsTheAgreement() {
        FlowerRegisterActivity register = Robolectric.buildActivity(FlowerRegisterActivity.class).setup().get();
        register.findViewById(R.id.tv_account_register_agreement).performClick();
        Intent intent = shadowOf(register).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        // Tapping the left title bar view is what closes the agreement screen.
        agreement.findViewById(R.id.titlebar_left_tv).performClick();
        assertTrue(agreement.isFinishing());
    }
}

/*
 * Walks the phone-binding and picture-code flows against a FakeApiServer, which keeps every URL
 * and post body it receives. A third-party login whose answer says the account has no phone bound
 * starts BindPhoneActivity from the application. The test chains the number, code and password
 * screens by building each from the intent the last one started. It checks the bodies they post
 * and the login callback after the success notice. Register and RiskDialogActivity are linked by
 * startActivityForResult: the register answer's captcha code opens the dialog, and the dialog's
 * result lets the register go on to the code screen. Other answers keep the dialog open with a new
 * picture or close it as cancelled.
 */
package com.jalsalia.vshhc.sdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.model.page.CheckRegisterExtra;
import com.jalsalia.vshhc.mine.activity.RiskDialogActivity;
import com.jalsalia.vshhc.sdk.account.activity.CheckRegisterActivity;
import com.jalsalia.vshhc.sdk.account.activity.FlowerRegisterActivity;
import com.jalsalia.vshhc.sdk.account.controller.RegisterController;
import com.jalsalia.vshhc.sdk.account.model.CheckRegister;
import com.jalsalia.vshhc.sdk.session.ui.BindPhoneActivity;
import com.jalsalia.vshhc.sdk.session.ui.BindPhoneNext1Activity;
import com.jalsalia.vshhc.sdk.session.ui.BindPhoneNext2Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bind phone and the risk dialog: a WeChat login of an account without a phone goes through the
 * three bind screens (number, code, password) and ends in the login; a register that the server
 * wants a picture code for asks it in the risk dialog and carries on with the answer, and a wrong
 * or refused code keeps or closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class BindPhoneAndRiskTest {

    private final FakeApiServer server = new FakeApiServer();

    @Before
    public void setUp() {
        // Installed for each test before any screen or session call, so all their requests reach
        // this server.
        server.install();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types into the EditText with the given id on the given screen.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aWeixinLoginWithoutPhoneBindsOneThroughTheThreeScreens() {
        // hasBound false is what routes this login into the bind screens instead of ending it.
        server.answer("third_acct/login", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"userToken\":\"t-1\",\"userSecret\":\"s-1\",\"hasBound\":false}}");
        server.answer("get_register_verification", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"ssid\":\"ss-1\"}}");
        final List<Object> loggedIn = new ArrayList<Object>();
        SessionCreator.getSessionController().otherLogin("WEIXIN", "wx-1", "wx-token", new VipAPICallback() {
            @Override
            public void onSuccess(Object user) {
                loggedIn.add(user);
            }
        });
        // The bind screen is started from the application, not from an activity.
        Intent intent = shadowOf(FlowerApplication.getFlowerApplication()).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());
        BindPhoneActivity number = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();

        type(number, R.id.phone_number, "12345");
        number.findViewById(R.id.next).performClick();
        // "12345" is not accepted, so no username check is sent; the recorded URLs are the failure
        // message.
        assertTrue(server.urls.toString(), server.lastUrlContaining("check_username_exist") == null);
        type(number, R.id.phone_number, "13800138000");
        number.findViewById(R.id.next).performClick();
        idle();
        // A phone number leads to a code request with the number as the mobile parameter.
        assertTrue(server.lastUrlContaining("get_register_verification").contains("mobile=13800138000"));
        Intent next1 = shadowOf(number).getNextStartedActivity();
        assertEquals(BindPhoneNext1Activity.class.getName(), next1.getComponent().getClassName());

        BindPhoneNext1Activity code = Robolectric.buildActivity(BindPhoneNext1Activity.class, next1).setup().get();
        // The code screen reuses the phone_number id for its code field.
        type(code, R.id.phone_number, "6666");
        code.findViewById(R.id.next).performClick();
        idle();
        // The code check posts the ssid answered earlier together with the typed code.
        Map<String, ?> check = server.postBodies.get(server.postBodies.size() - 1);
        assertEquals("ss-1", check.get("ssid"));
        assertEquals("6666", check.get("verifyCode"));
        Intent next2 = shadowOf(code).getNextStartedActivity();
        assertEquals(BindPhoneNext2Activity.class.getName(), next2.getComponent().getClassName());

        BindPhoneNext2Activity password = Robolectric.buildActivity(BindPhoneNext2Activity.class, next2).setup().get();
        // The post count is kept so the first try can be shown to post nothing.
        int posts = server.postBodies.size();
        type(password, R.id.password, "123456");
        password.findViewById(R.id.register).performClick();
        // "123456" is refused on the screen, with no request.
        assertEquals(posts, server.postBodies.size());
        type(password, R.id.password, "abc123");
        password.findViewById(R.id.register).performClick();
        idle();
        Map<String, ?> bind = server.postBodies.get(server.postBodies.size() - 1);
        // The bind body joins the login's appKey and token with the number from the first screen,
        // and the password is not sent as typed.
        assertEquals("WEIXIN", bind.get("appKey"));
        assertEquals("13800138000", bind.get("username"));
        assertEquals("t-1", bind.get("userToken"));
        assertFalse("abc123".equals(bind.get("password")));

        // The success notice; once it is read the login ends and the bind screens close.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.dismiss();
        idle();
        // The login callback fires once, with the token from the third-party login answer.
        assertEquals(1, loggedIn.size());
        assertEquals("t-1", ((UserEntity) loggedIn.get(0)).userToken);
        assertTrue(number.isFinishing());
        assertTrue(code.isFinishing());
        assertTrue(password.isFinishing());
    }

    @Test
    public void aRotatedBindScreenKeepsTheWeixinTokenTillItIsLeft() {
        server.answer("third_acct/login", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"userToken\":\"t-2\",\"userSecret\":\"s-2\",\"hasBound\":false}}");
        // The callback does nothing here; only the revoke request is checked.
        SessionCreator.getSessionController().otherLogin("WEIXIN", "wx-2", "wx-token", new VipAPICallback());
        Intent intent = shadowOf(FlowerApplication.getFlowerApplication()).getNextStartedActivity();
        ActivityController<BindPhoneActivity> number = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup();
        // After recreating the screen no revoke is sent, so the token must outlive the rebuild.
        number.recreate();
        idle();
        assertNull(server.lastUrlContaining("revoke_token"));
        // Pressing back and destroying the screen revokes the login token t-2.
        number.get().findViewById(R.id.back).performClick();
        number.pause().stop().destroy();
        idle();
        assertTrue(server.lastUrlContaining("revoke_token").contains("t-2"));
    }

    @Test
    public void aRegisterThatNeedsAPictureCodeGoesOnWithTheRiskDialogsAnswer() {
        // The second answer's code 10036 and its captcha and uuid are what open the risk dialog;
        // the first answer is for a request carrying captcha=ab12.
        server.answer("captcha=ab12", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"ssid\":\"s-9\"}}");
        server.answer("get_register_verification", "{\"code\":10036,\"msg\":\"code\",\"data\":{\"captcha\":\"aGk=\",\"uuid\":\"u-1\"}}");
        FlowerRegisterActivity register = Robolectric.buildActivity(FlowerRegisterActivity.class).setup().get();
        ((CheckBox) register.findViewById(R.id.cb_account_register_agree)).setChecked(true);
        type(register, R.id.et_account_register_username, "13800138000");
        register.findViewById(R.id.btn_account_register_register).performClick();
        idle();
        ShadowActivity.IntentForResult asked = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(RiskDialogActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The dialog is started with request code 0.
        assertEquals(0, asked.requestCode);

        RiskDialogActivity risk = Robolectric.buildActivity(RiskDialogActivity.class, asked.intent).setup().get();
        // Validating with an empty field only shows the tips and sends nothing, as the URL count
        // proves.
        int sent = server.urls.size();
        risk.findViewById(R.id.text_validate).performClick();
        assertEquals(View.VISIBLE, risk.findViewById(R.id.text_tips).getVisibility());
        assertEquals(sent, server.urls.size());
        // The spaces are trimmed, so the request carries ab12 and gets the ssid answer.
        type(risk, R.id.captcha_edit_text, " ab12 ");
        risk.findViewById(R.id.text_validate).performClick();
        idle();
        // The request also carries the uuid from the register answer.
        assertTrue(server.urls.get(server.urls.size() - 1).contains("uuid=u-1"));
        assertTrue(risk.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(risk).getResultCode());

        // The dialog's result, holding ssid "s-9", lets the register open the code screen.
        shadowOf(register).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(risk).getResultIntent());
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(CheckRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s-9", ((CheckRegisterExtra) next.getSerializableExtra("key_intent_data")).ssid);
    }

    /**
     * Opens the dialog through RegisterController from a plain activity with uuid "u-1", builds it
     * from the intent started for a result, and types "zz" so validating sends a request.
     */
    private RiskDialogActivity riskDialog() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        RegisterController.gotoCaptchaDialog(caller, "13800138000", "aGk=", "u-1", RiskDialogActivity.TYPE_GETREGISTERCAPTCHA);
        RiskDialogActivity risk = Robolectric.buildActivity(RiskDialogActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        type(risk, R.id.captcha_edit_text, "zz");
        return risk;
    }

    @Test
    public void aWrongCodeBringsANewPictureAndARefusalClosesTheDialog() {
        // Code 2002 keeps the dialog open, shows the reload tip and brings a new uuid "u-2".
        server.answer("get_register_verification", "{\"code\":2002,\"msg\":\"wrong\",\"data\":{\"captcha\":\"aGk=\",\"uuid\":\"u-2\"}}");
        RiskDialogActivity risk = riskDialog();
        risk.findViewById(R.id.text_validate).performClick();
        idle();
        assertFalse(risk.isFinishing());
        TextView tips = (TextView) risk.findViewById(R.id.text_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(risk.getString(R.string.tips_reload_captcha), tips.getText().toString());
        // Another try goes with the new uuid.
        risk.findViewById(R.id.text_validate).performClick();
        idle();
        assertTrue(server.urls.get(server.urls.size() - 1).contains("uuid=u-2"));

        // Replaces the register answer directly in the server's map so the next dialog gets code
        // 500.
        server.answers.put("get_register_verification", "{\"code\":500,\"msg\":\"too many\",\"data\":null}");
        RiskDialogActivity refused = riskDialog();
        refused.findViewById(R.id.text_validate).performClick();
        idle();
        assertTrue(refused.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        // A refused code closes the dialog as cancelled, with the server's message under
        // "key_intent_data".
        assertEquals("too many", shadowOf(refused).getResultIntent().getStringExtra("key_intent_data"));
    }
}

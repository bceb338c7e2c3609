/*
 * Checks the account screens against a FakeNetApi set into the request configuration. The fake
 * keeps only the last URL and parameters it saw, and these start null in each test. The login test
 * follows two links to the register and forget-password screens. The forget-password test types
 * into the form held by the screen's first fragment and checks when the send button is enabled and
 * when a request goes out. The register test checks the agreement-ticked form with an empty name,
 * a five-digit name and a spaced phone number. Only the phone number leads to a code request and
 * to the code screen with the answered ssid.
 */
package com.jalsalia.vshhc.sdk.account;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.model.page.CheckRegisterExtra;
import com.jalsalia.vshhc.sdk.account.activity.CheckRegisterActivity;
import com.jalsalia.vshhc.sdk.account.activity.FlowerLoginActivity;
import com.jalsalia.vshhc.sdk.account.activity.FlowerRegisterActivity;
import com.jalsalia.vshhc.sdk.account.activity.ForgetPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login, register and forget password: the login screen is the program's own and leads to its
 * register and forget-password screens; registering a phone number checks it, asks for the code and
 * opens the code screen with the returned ssid, and a number that is no phone number sends nothing;
 * forget password asks for a code only for a phone number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class AccountScreensTest {

    private final FakeNetApi api = new FakeNetApi();

    @Before
    public void setUp() {
        // Set before the screen is built, so the requests it makes land in this test's fake.
        AQueryCallbackUtil.getConfig().setNetApi(api);
    }

    @Test
    public void theLoginScreenLeadsToRegisterAndForgetPassword() {
        FlowerLoginActivity login = Robolectric.buildActivity(FlowerLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_register).performClick();
        assertEquals(FlowerRegisterActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.forgetPW_TV).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgetPasswordAsksForACodeOnlyForAPhoneNumber() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // Idling lets the fragment attach and make its view before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The form's views live in the first fragment, not in the activity layout.
        View page = forget.getSupportFragmentManager().getFragments().get(0).getView();
        EditText name = (EditText) page.findViewById(R.id.et_username);
        View send = page.findViewById(R.id.btn_send_code);
        // An empty name leaves send disabled; any text, even "abc", enables it.
        name.setText("");
        assertFalse(send.isEnabled());
        name.setText("abc");
        assertTrue(send.isEnabled());
        send.performClick();
        // "abc" is not a phone number, so the click sends nothing and lastUrl is still null.
        assertNull(api.lastUrl);
        name.setText("13800138000");
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // String.valueOf keeps a null URL from throwing; the number may travel in the URL or in
        // the parameters.
        assertTrue(api.lastUrl + " " + api.lastParams, String.valueOf(api.lastUrl).contains("13800138000")
                || api.lastParams.containsValue("13800138000"));
    }

    @Test
    public void aPhoneNumberIsCheckedAndItsCodeScreenGetsTheSsid() {
        api.answers.put("get_register_verification", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"ssid\":\"s-42\"}}");
        FlowerRegisterActivity register = Robolectric.buildActivity(FlowerRegisterActivity.class).setup().get();
        ((CheckBox) register.findViewById(R.id.cb_account_register_agree)).setChecked(true);
        EditText name = (EditText) register.findViewById(R.id.et_account_register_username);
        register.findViewById(R.id.btn_account_register_register).performClick();
        // An empty name is refused with a toast.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        name.setText("12345");
        register.findViewById(R.id.btn_account_register_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Five digits is not a phone number, so no request is made.
        assertNull(api.lastUrl);

        // The surrounding spaces are trimmed: both the request URL and the extra carry the bare
        // number.
        name.setText(" 13800138000 ");
        register.findViewById(R.id.btn_account_register_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(api.lastUrl, api.lastUrl.contains("get_register_verification") && api.lastUrl.contains("13800138000"));
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(CheckRegisterActivity.class.getName(), next.getComponent().getClassName());
        CheckRegisterExtra extra = (CheckRegisterExtra) next.getSerializableExtra("key_intent_data");
        assertEquals("13800138000", extra.username);
        // The ssid comes from the answered code request and is handed to CheckRegisterActivity.
        assertEquals("s-42", extra.ssid);
    }
}

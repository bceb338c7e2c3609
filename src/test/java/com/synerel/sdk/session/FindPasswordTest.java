/*
 * Drives FindPasswordViewActivity through its fragment, with FakeNetApi recording the last URL and
 * parameters and returning its one current answer. A code request by mobile number switches to the
 * verify panel and keeps resend disabled until the countdown passes. The reset then posts the
 * code, the resetPasswordToken from the first answer and the MD5 of the new password, and closes
 * the screen. Other tests check that bad input makes no request, that a refused code request keeps
 * the number panel and shows the server message, and that recreating the activity leaves one
 * fragment.
 */
package com.synerel.sdk.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.ui.activity.FindPasswordViewActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Find password through its screen: the code is asked for by mobile number, the resend button
 * waits out its countdown, and the new password is sent with the code and the server's token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FindPasswordTest {

    /**
     * A new instance for each test; lastUrl stays null until a request is made, which the tests of
     * refused input rely on.
     */
    private final FakeNetApi api = new FakeNetApi();
    private FindPasswordViewActivity activity;
    private View screen;

    @Before
    public void setUp() {
        Session.init();
        // Installed before the activity is built so that every request from the screen reaches
        // api.
        AQueryCallbackUtil.getConfig().setNetApi(api);
        activity = Robolectric.buildActivity(FindPasswordViewActivity.class).setup().get();
        // The activity's own layout repeats some of these ids, so views are found in the fragment's.
        screen = activity.getSupportFragmentManager().findFragmentById(R.id.root_container).getView();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // Idling after the click delivers the api answer and any UI change before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCodeIsSentAndTheNewPasswordResetWithIt() {
        // The first answer carries resetPasswordToken rt1, which the reset request must send back.
        api.answer = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"resetPasswordToken\":\"rt1\"}}";
        type(R.id.et_username, "13800000000");
        click(R.id.btn_send_code);

        assertTrue(api.lastUrl, api.lastUrl.contains("13800000000"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.include_verifyphone).getVisibility());
        View resend = screen.findViewById(R.id.btn_resendcode);
        assertFalse(resend.isEnabled());
        // Moves looper time 61 s ahead so the resend countdown finishes with no real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());

        // Changed before the reset click, since api returns whatever answer holds at the time of
        // the request.
        api.answer = "{\"code\":200,\"msg\":\"ok\",\"data\":null}";
        type(R.id.et_verify_code, "246810");
        type(R.id.et_password, "abc123");
        click(R.id.btn_password_reset);

        assertEquals("246810", api.lastParams.get("verify"));
        assertEquals("rt1", api.lastParams.get("resetPasswordToken"));
        // The new password is sent as its MD5 sum, not as typed.
        assertEquals(Md5Util.makeMd5Sum("abc123".getBytes()), api.lastParams.get("newPassword"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badInputIsRefusedOnTheScreenWithoutARequest() {
        // A seven-digit number is refused before any request, so lastUrl stays null.
        type(R.id.et_username, "1380000");
        click(R.id.btn_send_code);
        assertEquals(null, api.lastUrl);

        type(R.id.et_verify_code, "246810");
        // With a code filled in, this password is refused with tips2 and the password field is
        // cleared.
        type(R.id.et_password, "abcdefg");
        click(R.id.btn_password_reset);
        TextView tips = (TextView) screen.findViewById(R.id.verify_error_tips);
        assertEquals(activity.getString(R.string.session_findpassword_validate_fail_tips2), tips.getText().toString());
        assertEquals("", ((EditText) screen.findViewById(R.id.et_password)).getText().toString());

        // With the code empty the message changes to tips3, and still no request has been made.
        type(R.id.et_verify_code, "");
        click(R.id.btn_password_reset);
        assertEquals(activity.getString(R.string.session_findpassword_validate_fail_tips3), tips.getText().toString());
        assertEquals(null, api.lastUrl);
    }

    @Test
    public void aRefusedCodeRequestKeepsTheNumberPanelAndSaysWhy() {
        api.answer = "{\"code\":10002,\"msg\":\"no such user\",\"data\":null}";
        type(R.id.et_username, "13800000000");
        click(R.id.btn_send_code);

        // The server's msg is shown as a toast; the number panel stays visible and resend stays
        // enabled, since no countdown started.
        assertEquals("no such user", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.include_inputphone).getVisibility());
        assertTrue(screen.findViewById(R.id.btn_resendcode).isEnabled());
    }

    @Test
    public void turningTheScreenKeepsOneForm() {
        // recreate destroys and rebuilds the activity; a single fragment afterwards means the
        // restored form is not added a second time.
        ActivityController<FindPasswordViewActivity> turned =
                Robolectric.buildActivity(FindPasswordViewActivity.class).setup().recreate();
        assertEquals(1, turned.get().getSupportFragmentManager().getFragments().size());
    }
}

/*
 * Walks mobile registration over MobileRegisterActivity and MobileRegVerificationActivity, with
 * FakeNetApi answering each request with its current answer. Submitting a number requests a code
 * and starts the verification screen. The started intent is fed to a new verification activity,
 * whose send button stays disabled until its countdown ends. The register request then carries the
 * mobile number, the code and the ssid from the first answer. Other tests check that a code
 * answered after the verification screen is destroyed raises nothing, and that an unfit or already
 * registered number starts no second screen.
 */
package com.synerel.sdk.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.synerel.sdk.api.IHttpCallBack;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.ui.activity.MobileRegVerificationActivity;
import com.synerel.sdk.session.ui.activity.MobileRegisterActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Register by mobile through its two screens: the number asks for a verification code, the
 * verification screen counts down before a new code may be asked for, and the register request
 * carries the code session the server gave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MobileRegisterTest {

    private final FakeNetApi api = new FakeNetApi();

    @Before
    public void setUp() {
        Session.init();
        // Set before any activity is built so that every request goes to api.
        AQueryCallbackUtil.getConfig().setNetApi(api);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCodeIsRequestedCountedDownAndRegisteredWith() {
        Activity first = Robolectric.buildActivity(MobileRegisterActivity.class).setup().get();
        api.answer = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"ssid\":\"ss1\"}}";
        type(first, R.id.register_v2_userName_ET, "13800000000");
        click(first, R.id.register_v2_submit_v);
        assertEquals("13800000000", api.lastParams.get("mobile"));

        // The started intent is passed to buildActivity, so the verification screen gets what the
        // first screen put into it.
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MobileRegVerificationActivity.class.getName(), next.getComponent().getClassName());
        Activity verify = Robolectric.buildActivity(MobileRegVerificationActivity.class, next).setup().get();
        Button send = (Button) verify.findViewById(R.id.register_v2_send_vercode_v);
        // The send button starts disabled because a code was just sent; 61 s of looper time ends
        // the countdown and restores the resend label.
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());
        assertEquals(verify.getString(R.string.register_v2_verification_resend_label), send.getText().toString());

        // Cleared so that the next assertion shows the resend made a new request carrying the
        // mobile number.
        api.lastParams.clear();
        click(verify, R.id.register_v2_send_vercode_v);
        assertEquals("13800000000", api.lastParams.get("mobile"));
        // Resending starts the countdown again.
        assertFalse(send.isEnabled());

        api.answer = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"userId\":\"9\",\"userToken\":\"t9\"}}";
        type(verify, R.id.register_v2_vercode_ET, "1234");
        type(verify, R.id.register_v2_password_ET, "pw1234");
        click(verify, R.id.register_v2_submit_v);
        // ss1 came from the first code answer, so the register request carries the session from
        // that earlier response.
        assertEquals("ss1", api.lastParams.get("ssid"));
        assertEquals("1234", api.lastParams.get("verifyCode"));
        assertTrue(verify.isFinishing());
    }

    @Test
    public void aCodeAnsweredAfterTheVerificationScreenClosedStartsNoCountdown() {
        Activity first = Robolectric.buildActivity(MobileRegisterActivity.class).setup().get();
        api.answer = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"ssid\":\"ss1\"}}";
        type(first, R.id.register_v2_userName_ET, "13800000000");
        click(first, R.id.register_v2_submit_v);
        ActivityController<MobileRegVerificationActivity> verify = Robolectric.buildActivity(
                MobileRegVerificationActivity.class, shadowOf(first).getNextStartedActivity()).setup();
        // Runs out the first countdown so the send button is enabled for the held request below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        final Runnable[] answerLater = new Runnable[1];
        // This api holds each post instead of answering it; answerLater replays the post through
        // api once the screen is gone.
        AQueryCallbackUtil.getConfig().setNetApi(new FakeNetApi() {
            @Override
            public void post(final String url, final Map<String, String> headerMap, final Map<String, ?> paramsMap,
                    final IHttpCallBack callBack) {
                answerLater[0] = () -> api.post(url, headerMap, paramsMap, callBack);
            }
        });
        click(verify.get(), R.id.register_v2_send_vercode_v);
        // The screen is fully destroyed before the held answer is delivered.
        verify.pause().stop().destroy();
        answerLater[0].run();

        // No assertion follows: the test passes if delivering the code answer to the destroyed
        // screen throws nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void anUnfitOrRegisteredNumberGoesNoFurther() {
        Activity first = Robolectric.buildActivity(MobileRegisterActivity.class).setup().get();
        // A number starting with 2 is refused on the screen and makes no request.
        type(first, R.id.register_v2_userName_ET, "23800000000");
        click(first, R.id.register_v2_submit_v);
        assertNull(api.lastUrl);

        // Code 10004 answers that the number is registered; a dialog is shown and no verification
        // screen starts.
        api.answer = "{\"code\":10004,\"msg\":\"registered\",\"data\":null}";
        type(first, R.id.register_v2_userName_ET, "13800000000");
        click(first, R.id.register_v2_submit_v);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertNull(shadowOf(first).getNextStartedActivity());
    }
}

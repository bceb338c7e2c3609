/*
 * Drives the app's login, register and forgot-password screens under Robolectric against a
 * FakeNetApi subclass that writes every GET URL, and every POST URL with its parameters, into
 * calls before delegating. setUp clears the kept user and installs that fake as the net API before
 * each test, so requests made while activities start land in calls. Each test builds an activity,
 * idles the main looper so posted work and callbacks run, then clicks views and checks toasts,
 * started intents, session state and the fragment in root_container.
 */
package com.prisavia.jalsalia.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.ui.activity.AppLoginActivity;
import com.prisavia.jalsalia.ui.activity.AppMobileRegisterActivity;
import com.prisavia.jalsalia.ui.fragment.AppFindPasswordViewFragment;
import com.prisavia.jalsalia.ui.fragment.AppLoginFragment;
import com.prisavia.jalsalia.ui.fragment.AppMobileRegisterFragment;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.synerel.sdk.api.IHttpCallBack;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.ui.activity.FindPasswordViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login and mobile register through zd's own screens: AppLoginActivity with AppLoginFragment (its
 * layout holds the AdLoopView of zone 229) and AppMobileRegisterActivity (zone 232).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
public class ZdLoginTest {

    /**
     * Written by the fake's overrides and read by the assertions; JUnit 4 makes a new test
     * instance per method, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<String>();

    /**
     * Canned replies and the last request come from the FakeNetApi fields answers, lastUrl and
     * lastParams; these overrides only add the logging into calls.
     */
    private final FakeNetApi api = new FakeNetApi() {
        @Override
        public void get(String url, Map<String, String> headerMap, IHttpCallBack callBack) {
            calls.add(url);
            super.get(url, headerMap, callBack);
        }

        @Override
        public void post(String url, Map<String, String> headerMap, Map<String, ?> paramsMap, IHttpCallBack callBack) {
            // The params map's toString is appended so tests can search calls as one string for
            // values such as a zone id.
            calls.add(url + " " + paramsMap);
            super.post(url, headerMap, paramsMap, callBack);
        }
    };

    @Before
    public void setUp() {
        // Drops any user stored by an earlier test so one test's login cannot carry over into the
        // next.
        UserEntityKeeper.clear();
        // Must run before any activity is built, because the advert request fires while the
        // activity is set up.
        AQueryCallbackUtil.getConfig().setNetApi(api);
    }

    /**
     * Returns whatever fragment sits in root_container, or null if none, so tests can tell which
     * screen the activity hosts.
     */
    private static Fragment onlyFragment(android.support.v4.app.FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.root_container);
    }

    @Test
    public void loginIsEnabledOnlyWithNameAndPasswordAndSendsThem() {
        AppLoginActivity login = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onlyFragment(login) instanceof AppLoginFragment);
        // Both the advert list path and the zone are matched against the joined text of calls, so
        // neither parameter order nor format matters.
        assertTrue(calls.toString(), calls.toString().contains("ad/list/v1") && calls.toString().contains("229"));

        EditText name = (EditText) login.findViewById(R.id.userName_ET);
        EditText password = (EditText) login.findViewById(R.id.passWord_ET);
        name.setText("u1");
        // With only the name filled the button stays disabled.
        assertFalse(login.findViewById(R.id.login_BTN).isEnabled());
        // Sending from the keyboard with an empty password shows the empty-password toast instead
        // of making a request.
        password.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        password.setText("secret");
        assertTrue(login.findViewById(R.id.login_BTN).isEnabled());

        // The secure check answers first with session id s1; the login request must then carry
        // both the name and s1, which shows the two calls run in that order.
        api.answers.put("session/secure_check/v1", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"sessionId\":\"s1\",\"needCheck\":false}}");
        login.findViewById(R.id.login_BTN).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(api.lastUrl, api.lastUrl.endsWith("session/login/v1"));
        assertTrue(api.lastParams.toString(), api.lastParams.containsValue("u1"));
        assertTrue(api.lastParams.toString(), api.lastParams.containsValue("s1"));
        // The default answer carries no user: the screen stays open, signed out.
        assertFalse(login.isFinishing());
        assertFalse(Session.isLogin());

        // Now the login reply holds a user, so a second click stores it in Session and finishes
        // the screen.
        api.answers.put("session/login/v1", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"userId\":\"7\",\"userName\":\"u1\",\"userToken\":\"tk\"}}");
        login.findViewById(R.id.login_BTN).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Session.isLogin());
        assertEquals("tk", Session.getUserEntity().getUserToken());
        assertTrue(login.isFinishing());
    }

    @Test
    public void anAdvertWithNoWidthKeepsTheDefaultRatio() {
        // ad_size reads width*height; a zero width gives no usable ratio, so the view must keep
        // its default.
        api.answers.put("ad/list/v1", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"filename\":\"http://img.example/a.jpg\",\"ad_size\":\"0*180\"}]}");
        AppLoginActivity login = Robolectric.buildActivity(AppLoginActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = login.getWindow().getDecorView();
        // Measuring the decor at exactly 1080 by 1920 gives real measured sizes; with the default
        // 4:1 ratio an advert 1080 wide must measure 270 high.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        View advert = login.findViewById(R.id.advert_view);
        // isShown needs an attached, visible window, hence visible() when building.
        assertTrue(advert.isShown());
        assertEquals(advert.getMeasuredWidth() / 4, advert.getMeasuredHeight());
    }

    @Test
    public void passwordToggleShowsAndHidesThePassword() {
        AppLoginActivity login = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
        EditText password = (EditText) login.findViewById(R.id.passWord_ET);
        password.setText("secret");
        // The first click switches to plain text; the second restores masking.
        login.findViewById(R.id.password_vis).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.password_vis).performClick();
        assertFalse(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
    }

    @Test
    public void registerOpensFromLoginAndLeadsBackToIt() {
        AppLoginActivity login = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
        login.findViewById(R.id.txt_goto_register).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees the next
        // started activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppMobileRegisterActivity.class.getName(), intent.getComponent().getClassName());

        AppMobileRegisterActivity register = Robolectric.buildActivity(AppMobileRegisterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onlyFragment(register) instanceof AppMobileRegisterFragment);
        assertTrue(calls.toString(), calls.toString().contains("232"));
        // Submitting with no phone number shows the missing-number toast.
        register.findViewById(R.id.register_v2_submit_v).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // The title bar's right action starts the login screen again.
        register.onRightClicked();
        assertEquals(AppLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordOpensItsNumberFormUnderItsTitle() {
        AppLoginActivity login = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
        login.findViewById(R.id.forgetPW_TV).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FindPasswordViewActivity find = Robolectric.buildActivity(FindPasswordViewActivity.class, intent).setup().get();
        assertTrue(onlyFragment(find) instanceof AppFindPasswordViewFragment);
        assertTrue(find.findViewById(R.id.root_container).findViewById(R.id.et_username).isShown());
        // The title is read as the title bar's second child, so this check depends on the bar's
        // child order.
        TextView title = (TextView) ((ViewGroup) find.findViewById(R.id.sdk_titlebar)).getChildAt(1);
        assertEquals("找回密码", title.getText().toString());
    }
}

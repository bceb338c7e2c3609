/*
 * Drives the login screen under Robolectric against a fake API server. Each test builds the
 * activity, types a name and password, taps login and drains the main looper so the queued request
 * and its reply run before the asserts. setUp clears the kept user and gives the risk check a
 * reply with sessionId fds-1 and needCheck false, which a successful login must carry onward. One
 * test checks that an empty password is refused locally, then that a valid one sends the name and
 * session id but not the plain password; the other checks that a refused reply leaves the user
 * signed out.
 */
package com.jalsalia.vshhc.sdk.account;

import android.os.Looper;
import android.widget.EditText;

import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.sdk.account.activity.FlowerLoginActivity;

import java.util.Map;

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
 * Login: the program's login screen sends nothing without a password, passes the risk check of the
 * name, then logs in with the name and the password's digest and closes; a refused login keeps it
 * open and signed out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class LoginJobTest {

    /**
     * A new server per test instance; JUnit builds one instance per test method, so replies set in
     * one test do not reach the other.
     */
    private final FakeApiServer server = new FakeApiServer();

    @Before
    public void setUp() {
        // Clearing the kept user first keeps a login left from an earlier test from making
        // Session.isLogin() true here.
        UserEntityKeeper.clear();
        server.install();
        // needCheck false lets the login go on without a further check; fds-1 is the session id
        // the later login body is expected to echo.
        server.answer("secure_check", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"sessionId\":\"fds-1\",\"needCheck\":false}}");
    }

    private FlowerLoginActivity login(String name, String password) {
        FlowerLoginActivity login = Robolectric.buildActivity(FlowerLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userName_ET)).setText(name);
        ((EditText) login.findViewById(R.id.passWord_ET)).setText(password);
        login.findViewById(R.id.login_BTN).performClick();
        // Idling runs the posted work, including the fake replies, so the outcome is settled
        // before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    @Test
    public void theNameAndThePasswordsDigestLogIn() {
        // An empty password stops the login before any request, so the screen stays open, a toast
        // asks for the password and no login URL is recorded.
        assertFalse(login("13800138000", "").isFinishing());
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastUrlContaining("session/login"));

        // The reply carries token tk, which the asserts below expect to find in the session.
        server.answer("session/login", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"userId\":\"7\",\"userName\":\"13800138000\",\"userToken\":\"tk\",\"userSecret\":\"sc\"}}");
        FlowerLoginActivity login = login("13800138000", "abc123");
        assertTrue(server.lastUrlContaining("secure_check") != null);
        // The test takes the last posted body as the login's, since the login follows the risk
        // check.
        Map<String, ?> sent = server.postBodies.get(server.postBodies.size() - 1);
        assertTrue(sent.toString(), sent.containsValue("13800138000") && sent.containsValue("fds-1"));
        // The body holds the name and fds-1 but never abc123 as a value, so the plain password did
        // not go out as a field.
        assertFalse(sent.toString(), sent.containsValue("abc123"));
        assertTrue(Session.isLogin());
        assertEquals("tk", Session.getUserEntity().getUserToken());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aRefusedLoginStaysOpenAndSignedOut() {
        // Code 10001 with null data is a refused login: the request still goes out, but no user is
        // kept and the screen stays open.
        server.answer("session/login", "{\"code\":10001,\"msg\":\"wrong password\",\"data\":null}");
        FlowerLoginActivity login = login("13800138000", "abc123");
        assertTrue(server.lastUrlContaining("session/login") != null);
        assertFalse(Session.isLogin());
        assertFalse(login.isFinishing());
    }
}

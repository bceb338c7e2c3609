/*
 * Calls the session controller from SessionCreator directly, with FakeNetApi answering and a local
 * receiver recording login and register broadcast actions. setUp initialises the session, clears
 * any stored user so that each test starts signed out, installs api and registers the receiver.
 * Each test calls the controller and idles the main looper so the answer reaches the callback. It
 * then checks the posted parameters, the callback value and the broadcast sent.
 */
package com.synerel.sdk.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Sign-in as the programs start it: Session.init, then the session controller's login and mobile
 * register requests, answered by the API in place of the maker's server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SessionControllerTest {

    private final FakeNetApi api = new FakeNetApi();
    /**
     * Actions only, in arrival order; tests check whether an action is present.
     */
    private final List<String> broadcasts = new ArrayList<String>();
    /**
     * success holds the last onSuccess value and failure the last status; each stays null until
     * its callback fires.
     */
    private Object success;
    private VipAPIStatus failure;

    private final VipAPICallback callback = new VipAPICallback() {
        @Override
        public void onSuccess(Object result) {
            success = result;
        }

        @Override
        public void onFailed(VipAPIStatus status) {
            failure = status;
        }
    };

    @Before
    public void setUp() {
        Session.init();
        // Clearing the stored user makes isLogin false at the start, which the register test
        // asserts.
        UserEntityKeeper.clear();
        AQueryCallbackUtil.getConfig().setNetApi(api);
        // Listens for the two login actions and for register success only.
        LocalBroadcasts.registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, SessionActionConstants.SESSION_LOGIN_SUCCESS, SessionActionConstants.SESSION_LOGIN_FAILURE,
                SessionActionConstants.SESSION_REGISTER_SUCCESS);
    }

    @Test
    public void loginPostsTheNameAndPasswordAndTellsOfTheSuccess() {
        api.answer = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"userId\":\"7\",\"userName\":\"amy\",\"userToken\":\"tk\"}}";
        // The password is hashed before the call, and the same hash must be posted unchanged, so
        // login sends it as given.
        String password = Md5Util.makeMd5Sum("secret1".getBytes());
        // Passes "sid" and an empty fourth argument; only the name and password parameters are
        // checked.
        SessionCreator.getSessionController().login("amy", password, "sid", "", callback);

        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(api.lastUrl, api.lastUrl.endsWith("/session/login/v1"));
        assertEquals("amy", api.lastParams.get("userName"));
        assertEquals(password, api.lastParams.get("password"));
        // The success value is a UserEntity built from the answer data, carrying token tk.
        assertEquals("tk", ((UserEntity) success).getUserToken());
        assertTrue(broadcasts.contains(SessionActionConstants.SESSION_LOGIN_SUCCESS));
    }

    @Test
    public void aRefusedLoginReachesOnFailedAndIsBroadcast() {
        api.answer = "{\"code\":10001,\"msg\":\"wrong password\",\"data\":null}";
        // Null third and fourth arguments are accepted; code 10001 and its msg reach onFailed as
        // the status code and message.
        SessionCreator.getSessionController().login("amy", "x", null, null, callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(10001, failure.getCode());
        assertEquals("wrong password", failure.getMessage());
        assertTrue(broadcasts.contains(SessionActionConstants.SESSION_LOGIN_FAILURE));
    }

    @Test
    public void registeringByMobileKeepsTheNewUserSignedIn() {
        assertFalse(Session.isLogin());
        api.answer = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"userId\":\"9\",\"userName\":\"13800000000\",\"userToken\":\"t9\",\"userSecret\":\"s9\"}}";
        SessionCreator.getSessionController().registerV2(BaseApplication.getAppContext(), "13800000000",
                Md5Util.makeMd5Sum("pw123456".getBytes()), "ssid", "1234", callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("13800000000", api.lastParams.get("mobile"));
        assertEquals("1234", api.lastParams.get("verifyCode"));
        // A successful register signs the user in: Session reports a login and holds token t9 from
        // the answer.
        assertTrue(Session.isLogin());
        assertEquals("t9", Session.getUserEntity().getUserToken());
        assertTrue(broadcasts.contains(SessionActionConstants.SESSION_REGISTER_SUCCESS));
    }
}

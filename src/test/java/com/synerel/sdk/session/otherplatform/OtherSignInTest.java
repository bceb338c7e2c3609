/*
 * Drives the Weibo and WeChat sign-in paths under Robolectric and checks what reaches the caller,
 * the session, the API object and the local broadcasts. setUp starts each test signed out and
 * installs a FakeNetApi into the AQuery config. The tests read that object's lastUrl and
 * lastParams, and its answer and answers fields supply the responses. setUp also registers a
 * receiver for the two success actions. Each test either starts a sign-in through
 * OtherSessionController and follows the started activity, or builds WeiBoActivity or
 * WXEntryActivity directly with the data a platform would hand back. It then idles the main looper
 * so that posted work runs before the asserts.
 */
package com.synerel.sdk.session.otherplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.otherplatform.activity.WeiBoActivity;
import com.synerel.sdk.session.otherplatform.control.OtherSessionController;
import com.synerel.sdk.session.otherplatform.weibo.AccessTokenKeeper;
import com.synerel.sdk.session.otherplatform.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Weibo and WeChat sign-in through their stand-ins: without the apps the sign-in ends at once and
 * the caller hears of it; a token or an auth code that does come back signs in through the API.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OtherSignInTest {

    /**
     * Canned sign-in response with code 200 and a user whose id is 5 and token is t5. The success
     * tests set it as the default answer, so their last request yields a signed-in session.
     */
    private static final String USER = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"userId\":\"5\",\"userName\":\"o\",\"userToken\":\"t5\"}}";

    private final FakeNetApi api = new FakeNetApi();
    /**
     * Every user entity the SessionCallback receives, in order. Tests only count the entries, so a
     * sign-in that ends without a user still shows here as one entry.
     */
    private final List<UserEntity> answered = new ArrayList<UserEntity>();
    /**
     * Actions of the local broadcasts received, limited to the two success actions given to the
     * receiver in setUp.
     */
    private final List<String> broadcasts = new ArrayList<String>();
    private final SessionCallback callback = new SessionCallback() {
        @Override
        public void callback(UserEntity userEntity) {
            answered.add(userEntity);
        }
    };
    private Context context;

    @Before
    public void setUp() {
        Session.init();
        // With the stored user cleared after Session.init, a Session.isLogin() of true can only
        // come from the current test's sign-in.
        UserEntityKeeper.clear();
        // Routes the SDK's requests to api, which is what lets lastUrl and lastParams show whether
        // a request was made at all.
        AQueryCallbackUtil.getConfig().setNetApi(api);
        context = BaseApplication.getAppContext();
        // A new receiver is registered for each test, and it fills the fresh broadcasts list of
        // that test's instance.
        LocalBroadcasts.registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, SessionActionConstants.SESSION_WEIBO_LOGIN_SUCCESS, SessionActionConstants.SESSION_WEIXIN_LOGIN_SUCCESS);
    }

    @Test
    public void weiboSignInWithoutTheAppEndsAndTellsTheCaller() {
        // Without the Weibo app the controller still starts WeiBoActivity; the intent is taken
        // from the application shadow so it can be built below.
        OtherSessionController.getInstance().startWeiBoLogin(context, callback);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeiBoActivity.class.getName(), started.getComponent().getClassName());

        // setup() runs create, start and resume. The activity finishes itself during those steps,
        // yet the caller has not been answered at this point.
        ActivityController<WeiBoActivity> screen = Robolectric.buildActivity(WeiBoActivity.class, started).setup();
        assertTrue(screen.get().isFinishing());
        assertTrue(answered.isEmpty());
        // The answer comes only with tear-down: after destroy the callback has fired once, no
        // request was made (lastUrl is null) and the session stays signed out.
        screen.pause().stop().destroy();

        assertEquals(1, answered.size());
        assertFalse(Session.isLogin());
        assertNull(api.lastUrl);
    }

    @Test
    public void aStoredWeiboTokenSignsInThroughTheApi() {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid("wb7");
        token.setToken("wbtk");
        // Expires 3600 * 1000 ms, one hour, from now, so the token written before the activity
        // starts is still valid when WeiBoActivity reads it.
        token.setExpiresTime(System.currentTimeMillis() + 3600 * 1000L);
        AccessTokenKeeper.writeAccessToken(context, token);
        api.answer = USER;

        // Built without a controller call, so no SessionCallback is involved; the outcome is read
        // from the session and the broadcasts.
        Robolectric.buildActivity(WeiBoActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The stored uid and token become the thridUserId and thridAccessToken request params.
        assertEquals("wb7", api.lastParams.get("thridUserId"));
        assertEquals("wbtk", api.lastParams.get("thridAccessToken"));
        assertTrue(Session.isLogin());
        // The Weibo path leaves the signed-in user with type 4000; the WeChat test below expects
        // 3000.
        assertEquals(4000, Session.getUserEntity().getType());
        assertTrue(broadcasts.contains(SessionActionConstants.SESSION_WEIBO_LOGIN_SUCCESS));
    }

    @Test
    public void weChatSignInWithoutTheAppAnswersTheCallerAtOnce() {
        // Unlike Weibo, no activity is started: the not-installed toast is shown and the callback
        // is answered once, right away.
        OtherSessionController.getInstance().startWeiXinLogin(context, callback);

        assertEquals(context.getString(R.string.session_weixin_notinstall_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(1, answered.size());
        assertFalse(Session.isLogin());
    }

    /**
     * Builds the intent WXEntryActivity reads as a WeChat auth response, with the SendAuth type,
     * the given error code and the fixed auth code code1. The tests pass 0 for an answer that goes
     * on to the exchange and -2 for a cancel.
     */
    private static Intent weChatAnswer(int errCode) {
        return new Intent().putExtra("wx_resp_type", SendAuth.TYPE).putExtra("wx_resp_errcode", errCode)
                .putExtra("wx_auth_code", "code1");
    }

    @Test
    public void aWeChatAuthCodeIsExchangedAndSignsIn() {
        // Requests whose URL contains grant_type, the code exchange, get access token wxat and
        // openid open1. The sign-in request after it falls back to USER.
        api.answers.put("grant_type", "{\"access_token\":\"wxat\",\"openid\":\"open1\"}");
        api.answer = USER;

        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The exchange result becomes the sign-in params, so the chain runs code1, then wxat and
        // open1, then the signed-in user.
        assertEquals("open1", api.lastParams.get("thridUserId"));
        assertEquals("wxat", api.lastParams.get("thridAccessToken"));
        assertTrue(Session.isLogin());
        assertEquals(3000, Session.getUserEntity().getType());
        assertTrue(broadcasts.contains(SessionActionConstants.SESSION_WEIXIN_LOGIN_SUCCESS));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWeChatAnswerWithoutTokenOrACancelSignsNobodyIn() {
        // The exchange answer carries an errcode instead of an access_token. The exchange request
        // is still made, and the screen finishes with the failure toast.
        api.answers.put("grant_type", "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(api.lastUrl.contains("grant_type"));
        assertTrue(screen.isFinishing());
        assertTrue(ShadowToast.showedToast("微信授权失败"));

        // Clearing lastUrl lets the cancel case show that no request is made at all.
        api.lastUrl = null;
        // With error code -2 the screen finishes without any request, and neither answer has
        // signed anyone in.
        screen = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(-2)).setup().get();
        assertTrue(screen.isFinishing());
        assertNull(api.lastUrl);
        assertFalse(Session.isLogin());
    }
}

/*
 * Robolectric tests of Address's list and area requests. Each request goes to a FakeNetApi through
 * AQueryCallbackUtil's config and is reported through a callback that writes one word into
 * outcome, with a status code where there is one. setUp resets the session and the stored user, so
 * only tests that call signIn have a user. Tests that send a request run the main looper before
 * reading outcome.
 */
package com.synerel.sdk.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.synerel.sdk.address.control.AddressNetWorkCallback;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.SessionFlag;
import com.synerel.sdk.session.model.entity.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The address list as checkout asks for it: only for a signed-in user, with the default address
 * put first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AddressTest {

    private final FakeNetApi api = new FakeNetApi();
    /**
     * Null until a callback runs; each callback overwrites it.
     */
    private String outcome;

    private final AddressNetWorkCallback callback = new AddressNetWorkCallback() {
        @Override
        public void onAddressListNetWorkCallback() {
            outcome = "loaded";
        }

        @Override
        public void onUserCanceled() {
            outcome = "canceled";
        }

        @Override
        public void onFailed(Context context, VipAPIStatus status) {
            outcome = "failed " + status.getCode();
        }

        @Override
        public void onException(Context context, VipAPIStatus status) {
            outcome = "exception " + status.getCode();
        }
    };

    @Before
    public void setUp() {
        // Each test starts with no stored user, and this test's fake answers every request.
        Session.init();
        UserEntityKeeper.clear();
        AQueryCallbackUtil.getConfig().setNetApi(api);
    }

    /**
     * Stores a VIP user whose token, tk, is expected in the request address.
     */
    private static void signIn() {
        UserEntity user = new UserEntity();
        user.setUserId("7");
        user.setUserToken("tk");
        user.setUserSecret("sc");
        user.setType(SessionFlag.VIP);
        user.setAuto(true);
        UserEntityKeeper.writeAccessToken(user);
    }

    @Test
    public void withoutASignedInUserTheRequestIsCanceled() {
        // With no stored user, the cancel is reported during the call, so no looper run is needed.
        Address.requestAddressList(BaseApplication.getAppContext(), callback);
        assertEquals("canceled", outcome);
    }

    @Test
    public void theListIsLoadedWithTheDefaultAddressFirst() {
        signIn();
        // The default address comes second in the answer and first in the list.
        api.answer = "{\"code\":200,\"msg\":\"ok\",\"data\":["
                + "{\"addressId\":\"1\",\"consignee\":\"A\",\"isDefault\":false},"
                + "{\"addressId\":\"2\",\"consignee\":\"B\",\"isDefault\":true}]}";
        Address.requestAddressList(BaseApplication.getAppContext(), callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("loaded", outcome);
        // The address is the assertion message, so a failure shows what was sent.
        assertTrue(api.lastUrl, api.lastUrl.contains("userToken=tk"));
        assertEquals("2", Address.getAddressList().get(0).addressId);
        // getDefaultAddress finds the same address, the one marked default.
        assertEquals("2", Address.getDefaultAddress().addressId);
    }

    @Test
    public void aRefusalReachesOnFailed() {
        signIn();
        // A non-200 code arrives at onFailed with that code, not at onException.
        api.answer = "{\"code\":10002,\"msg\":\"token expired\",\"data\":null}";
        Address.requestAddressList(BaseApplication.getAppContext(), callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("failed 10002", outcome);
    }

    @Test
    public void anAreaAnswerWithoutDataStillReachesThePicker() {
        // No user is signed in here, and null data still counts as success.
        api.answer = "{\"code\":200,\"msg\":\"ok\",\"data\":null}";
        Address.requestAreaLevelInfo(BaseApplication.getAppContext(), "101", new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                outcome = "loaded";
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                outcome = "failed " + status.getCode();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("loaded", outcome);
    }
}

/*
 * Checks SwitchPresenter, the shared switch fetcher, together with ScorePresenter's five-star
 * rating, on LocalServer. initScoreStatus registers the rating's switch code, and an observer
 * registers two more codes. One getSwitches call then sends every code in a single request. A
 * paid-order mark makes isNeedScore true once. Repeating the fetch and the init then shows that
 * observers are not called again and the same version does not turn the rating on again.
 */
package com.prisavia.jalsalia.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalsalia.sdk.middleware.model.SwitchResult;
import com.prisavia.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The switches and the five-star rating behind the main screens: the rating registers its switch,
 * one request fetches every registered code and hands each observer its item once; with the switch
 * on, a paid order marks this version so the rating is asked once; on the same version it is not
 * asked again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class ScoreSwitchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void theSwitchFetchTurnsTheRatingOnAndAPaidOrderAsksItOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The reset is inside the test because this class has no @Before.
        LocalServer.reset();
        // The scoring switch is on (1); FAVOURITE_USE_NEW_UI is off (0). NATIVE_CART_SWITCH is
        // left out of the answer on purpose.
        LocalServer.answer("/mobile/rest/configuration/get_mobile_switchs", 200, "{\"code\":1,\"msg\":\"ok\",\"data\":["
                + "{\"code\":\"ANDROID_SCORING_SWITCH\",\"status\":\"1\"},{\"code\":\"FAVOURITE_USE_NEW_UI\",\"status\":\"0\"}]}");
        List<String> seen = new ArrayList<String>();
        new ScorePresenter().initScoreStatus(app);
        SwitchPresenter switches = SwitchPresenter.getInstance(app);
        switches.registerObserver(item -> seen.add(item.code + "=" + item.status), "FAVOURITE_USE_NEW_UI", "NATIVE_CART_SWITCH");
        switches.getSwitches();

        // Decoded so the comma-joined codes can be compared as plain text.
        String asked = java.net.URLDecoder.decode(LocalServer.requests("/mobile/rest/configuration/get_mobile_switchs").get(0), "UTF-8");
        // Adding "&" lets the check match whether the code parameter comes last or in the middle.
        // The order is the rating's code first, then the observer's two.
        assertTrue(asked, (asked + "&").contains("code=ANDROID_SCORING_SWITCH,FAVOURITE_USE_NEW_UI,NATIVE_CART_SWITCH&"));
        // Only codes in the answer reach the observer, so the missing NATIVE_CART_SWITCH produces
        // no call.
        assertEquals(List.of("FAVOURITE_USE_NEW_UI=0"), seen);
        assertTrue(BaseApplication.getInstance().score_switch);

        ScorePresenter payment = new ScorePresenter();
        payment.markScoreStatus(app);
        // The first call after the mark is true and the second is false, so the rating is asked
        // once.
        assertTrue(payment.isNeedScore());
        assertFalse("asked once", payment.isNeedScore());

        // A second fetch neither calls the observer again nor sends a request, as the count of 1
        // shows.
        switches.getSwitches();
        assertEquals("each registration is served once", 1, seen.size());
        assertEquals(1, LocalServer.requests("/mobile/rest/configuration/get_mobile_switchs").size());

        // A second init on the same version turns score_switch off again.
        new ScorePresenter().initScoreStatus(app);
        switches.getSwitches();
        assertFalse("the same version registers no rating", BaseApplication.getInstance().score_switch);
        assertFalse(new ScorePresenter().isNeedScore());
    }
}

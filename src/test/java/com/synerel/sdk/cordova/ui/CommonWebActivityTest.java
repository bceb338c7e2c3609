/*
 * Drives the common web screen end to end under Robolectric. Cordova.startCommonWebActivity
 * records an intent on the application, and the test builds CommonWebActivity from that intent. It
 * then checks the loaded URL and the title. Finally it feeds two JS prompts straight into the
 * fragment's mJsCallBack. Both prompts share one JsPromptResult whose confirm overloads write into
 * the answer field, so the last assertion reads what the fragment confirmed.
 */
package com.synerel.sdk.cordova.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInfo;
import com.synerel.sdk.session.Session;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Web pages: the common web screen opens the given page under its title, and the page talks to
 * the app through JS prompts (web:config sets the title, app:info answers with the app's facts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CommonWebActivityTest {

    /**
     * Holds the last value the fragment confirmed. confirm() with no value sets it to empty. If
     * nothing is confirmed it stays null, and the final contains check would then throw.
     */
    private String answer;

    @Test
    public void thePageOpensUnderItsTitleAndItsJsCallsAreAnswered() {
        // The session and the static jsAppInfo must exist before the screen is built, because the
        // app:info prompt later answers from that config.
        Session.init();
        CordovaWebConfig.jsAppInfo = new JsAppInfo();
        BaseApplication app = (BaseApplication) BaseApplication.getAppContext();
        String url = "http://localhost/activity/page.html";

        Cordova.startCommonWebActivity(app, url, "活动");
        // Robolectric records started activities rather than launching them, so the intent is
        // taken from the application's shadow and the activity is built by hand.
        Intent open = shadowOf(app).getNextStartedActivity();
        CommonWebActivity activity = Robolectric.buildActivity(CommonWebActivity.class, open).setup().get();
        CommonWebFragment fragment = activity.getFragments();

        // The web engine's view is the platform web view inside CordovaWebView.
        android.webkit.WebView web = (android.webkit.WebView) fragment.getCordovaWebView().getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("活动", fragment.mTitleView.getText().toString());

        JsPromptResult result = new JsPromptResult() {
            @Override
            public void confirm(String value) {
                answer = value;
            }

            @Override
            public void confirm() {
                answer = "";
            }
        };
        // A web:config prompt whose message is a JSON object with a title must replace the title
        // set at launch.
        fragment.mJsCallBack.onJsPrompt(fragment.getCordovaWebView(), url, "{\"title\":\"新标题\"}", "web:config", result);
        assertEquals("新标题", fragment.mTitleView.getText().toString());

        fragment.mJsCallBack.onJsPrompt(fragment.getCordovaWebView(), url, "{}", "app:info.1", result);
        // The answer itself is passed as the assertion message, so a failure prints the full text
        // the fragment confirmed.
        assertTrue(answer, answer.contains("\"code\":1"));
    }
}

/*
 * Starts each web screen from a bare activity through its entry helper, builds it from the started
 * intent, and reads the WebView it holds through Robolectric's shadow. The shadow records the last
 * loaded URL or HTML data without rendering anything. The Cordova screen's WebView is the first
 * child of its fragment's Cordova view, and the size page's WebView is the first child of the
 * content frame.
 */
package com.jalsalia.vshhc.base;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.synerel.sdk.cordova.ui.CommonWebFragment;
import com.jalsalia.vshhc.base.activity.SpecialWebViewActivity;
import com.jalsalia.vshhc.base.webview.HHCCommonWebActivity;
import com.jalsalia.vshhc.base.webview.HHCCordova;
import com.jalsalia.vshhc.sale.controller.GoodDetailController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages: the program's web screen loads its page and closes from its title bar
 * when there is no page to go back to; the size table of a product shows as a page of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class WebPagesTest {

    @Test
    public void theWebScreenLoadsItsPageAndClosesWithoutHistory() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        String url = "http://localhost/hhc/activity.html";
        HHCCordova.startCommonWebActivity(caller, url, "活动");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(HHCCommonWebActivity.class.getName(), intent.getComponent().getClassName());

        HHCCommonWebActivity page = Robolectric.buildActivity(HHCCommonWebActivity.class, intent).setup().get();
        CommonWebFragment fragment = page.getFragments();
        WebView web = (WebView) fragment.getCordovaWebView().getChildAt(0);
        // getLastLoadedUrl shows that loadUrl was called with exactly the URL passed in.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // A freshly loaded page has no back history, so the left title-bar click finishes the
        // screen.
        page.onLeftClicked();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theSizeTableShowsAsAPage() {
        Activity detail = Robolectric.setupActivity(Activity.class);
        // The size table is passed in as raw HTML text.
        GoodDetailController.gotoSizePage(detail, "<table><tr><td>S</td></tr></table>");
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(SpecialWebViewActivity.class.getName(), intent.getComponent().getClassName());
        SpecialWebViewActivity page = Robolectric.buildActivity(SpecialWebViewActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The HTML goes through loadDataWithBaseURL unchanged rather than being loaded as a URL.
        assertEquals("<table><tr><td>S</td></tr></table>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}

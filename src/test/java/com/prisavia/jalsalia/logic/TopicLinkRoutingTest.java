/*
 * Opens the topic page with a start URL and a title, finds the WebView that has a client, and
 * hands links straight to that client's shouldOverrideUrlLoading. click requires every link to be
 * taken over by the client and returns the screen it started, or null. The cases then compare the
 * intent's class and extras, or the URL the shadow WebView last loaded.
 */
package com.prisavia.jalsalia.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prisavia.jalsalia.newactivity.NewBrandListActivity;
import com.prisavia.jalsalia.newactivity.NewProductListActivity;
import com.prisavia.jalsalia.newactivity.NewSpecialActivity;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.ralvevo.jalsalia.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Links inside an activity page: the page's client hands each link to the interceptors, which read
 * the shop's "m=" links and the program's vsshangou:// links; a brand, a brand's sale or a product
 * opens its screen with the link's values; any other page, and a program link whose number is no
 * number, loads in the page itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class TopicLinkRoutingTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Built on the first click of a case and reused for the rest of that case, since JUnit makes a
     * new instance for each test.
     */
    private NewSpecialActivity page;
    private WebView web;

    private Intent click(String link) {
        if (page == null) {
            page = Robolectric.buildActivity(NewSpecialActivity.class,
                    new Intent().putExtra("url", "http://m.shop.example/topic.html").putExtra("title", "专题")).setup().get();
            web = linkedWeb(page.getWindow().getDecorView());
            assertNotNull("the page has no web view with a link client", web);
        }
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Every link must be claimed by the client, including those that end up loaded in the page
        // itself.
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        // Null when the link started no screen.
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * Depth-first search for the first WebView that has a client set, or null when there is none.
     */
    private static WebView linkedWeb(View view) {
        if (view instanceof WebView && shadowOf((WebView) view).getWebViewClient() != null) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = linkedWeb(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void brandSaleAndProductLinksOpenTheirScreens() {
        // The title arrives percent-encoded and must reach the brand screen decoded, as 鞋帽.
        Intent brand = click("http://m.shop.example/a.html?m=brand&brand_id=12&title=%E9%9E%8B%E5%B8%BD");
        assertEquals(NewProductListActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals(12, brand.getIntExtra("brand_id", 0));
        assertEquals("鞋帽", brand.getStringExtra("brand_name"));

        // A sale link opens the brand list, with special_id passed on as the extra brand_id.
        Intent sale = click("http://m.shop.example/a.html?m=special&special_id=5");
        assertEquals(NewBrandListActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals(5, sale.getIntExtra("brand_id", 0));

        // A program link opens the product screen with goodsId as the productId string and origin
        // "5".
        Intent product = click("vsshangou://GoodsDetail?goodsId=7&brandId=3");
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("7", product.getStringExtra("productId"));
        assertEquals("5", product.getStringExtra("origin"));
    }

    @Test
    public void otherPagesAndBadProgramLinksLoadInThePage() {
        assertNull(click("http://m.shop.example/page.html"));
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The client loads the page itself, with "?&width=" and further text appended to the URL.
        assertTrue(loaded, loaded.startsWith("http://m.shop.example/page.html?&width="));

        // A goodsId that is not a number opens nothing, and the link is loaded with its text
        // unchanged at the start.
        assertNull(click("vsshangou://GoodsDetail?goodsId=seven"));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("vsshangou://GoodsDetail?goodsId=seven"));

        // A brand link without brand_id opens no screen.
        assertNull("a brand link without its id", click("http://m.shop.example/a.html?m=brand"));
    }
}

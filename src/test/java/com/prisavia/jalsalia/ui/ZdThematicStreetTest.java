/*
 * Robolectric tests of the thematic street screens, each run against a FakeNetApi subclass
 * installed as the net API. The first test records every GET URL and serves one street advert
 * whose link carries brand 77. It lays the window out, clicks the advert image, and builds the
 * products screen from the intent that click started. It then checks that some recorded URL asks
 * product/theme/v1 with virtualBrandId=77. The second test parks each products request as a
 * Runnable, so it decides when each page answers, and starts a refresh while page two is still
 * pending.
 */
package com.prisavia.jalsalia.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.ui.activity.ThematicStreetMainActivity;
import com.prisavia.jalsalia.ui.activity.ThematicStreetProductsActivity;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.synerel.sdk.api.IHttpCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The thematic street: a tap on a street's picture opens the street's goods, which are asked for
 * by the street's brand; a refresh asked while the next page loads keeps the pages loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
public class ZdThematicStreetTest {

    @Test
    public void tappingAStreetOpensItsGoods() {
        // Filled across the whole test, including requests from the products screen built later,
        // because the same fake stays installed.
        final List<String> urls = new ArrayList<String>();
        FakeNetApi api = new FakeNetApi() {
            @Override
            public void get(String url, Map<String, String> headerMap, IHttpCallBack callBack) {
                urls.add(url);
                // Handing on to super keeps the canned answers working; the override only records.
                super.get(url, headerMap, callBack);
            }
        };
        api.answers.put("ad/theme/v1", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"filename\":\"http://img.example/s.jpg\","
                + "\"gomethod\":2,\"url\":\"vsshangou://ThemeGoods?brandId=77\",\"bannerid\":\"5\"}]}");
        AQueryCallbackUtil.getConfig().setNetApi(api);
        // visible() attaches the window so the views can be measured, laid out and clicked.
        ThematicStreetMainActivity streets = Robolectric.buildActivity(ThematicStreetMainActivity.class).setup().visible().get();
        // Runs main-thread work already posted, such as delivering the advert answer, before the
        // layout pass.
        shadowOf(Looper.getMainLooper()).idle();
        View root = streets.getWindow().getDecorView();
        // An exact 1080 by 1920 pass gives every view its final size before the advert image is
        // clicked.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        root.findViewById(R.id.thematic_adimage).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThematicStreetProductsActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the very intent the click started, so its extras are the ones the advert
        // produced.
        Robolectric.buildActivity(ThematicStreetProductsActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // OR-ing over every URL makes the check ignore request order and extra requests, but a
        // single URL must hold both the endpoint and virtualBrandId=77.
        boolean asked = false;
        for (String url : urls) {
            asked |= url.contains("product/theme/v1") && url.contains("virtualBrandId=77");
        }
        // The recorded URL list is the failure message, so a failure shows what was actually
        // asked.
        assertTrue(urls.toString(), asked);
    }

    @Test
    public void aRefreshWhileTheNextPageLoadsKeepsTheLoadedPages() {
        // Products requests in arrival order: index 0 is the first page asked during setup, index
        // 1 the next page.
        final List<Runnable> held = new ArrayList<Runnable>();
        FakeNetApi api = new FakeNetApi() {
            @Override
            public void get(final String url, final Map<String, String> headerMap, final IHttpCallBack callBack) {
                if (url.contains("product/theme/v1")) { // answered later, as a server does
                    // The lambda calls super.get only when the test runs it, so the callback fires
                    // at a point the test chooses.
                    held.add(() -> super.get(url, headerMap, callBack));
                } else {
                    super.get(url, headerMap, callBack);
                }
            }
        };
        // Page 1 holds two of a total of 3 products and page 2 the third, so a full load ends with
        // all three.
        api.answers.put("page=1", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"total\":3,"
                + "\"product\":[{\"product_id\":\"1\",\"sold_out\":\"0\"},{\"product_id\":\"2\",\"sold_out\":\"0\"}]}}");
        api.answers.put("page=2", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"total\":3,\"product\":[{\"product_id\":\"3\",\"sold_out\":\"0\"}]}}");
        AQueryCallbackUtil.getConfig().setNetApi(api);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThematicStreetProductsActivity.class);
        intent.putExtra(ThematicStreetProductsActivity.PARRAM_BANNERID, "77");
        ThematicStreetProductsActivity goods = Robolectric.buildActivity(ThematicStreetProductsActivity.class, intent).setup().get();
        // Answers the first-page request sent while the activity was being set up.
        held.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) goods.getScrollableView();
        // Kept as a count instead of a fixed 2 because the adapter may hold rows besides products;
        // later checks are relative to it.
        int firstPage = list.getAdapter().getItemCount();

        // Asks for the next page; the size check then proves exactly one more request went out and
        // is still unanswered.
        goods.initProductDatas(true);
        assertEquals(2, held.size());
        // The refresh arrives while page two is still pending; any request it sends is held and
        // never answered.
        goods.onRefresh();
        // Only now does page two answer; expecting firstPage + 1 means the refresh cleared nothing
        // and page two's single product was appended, e.g. 2 rows become 3.
        held.get(1).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(firstPage + 1, list.getAdapter().getItemCount());
    }
}

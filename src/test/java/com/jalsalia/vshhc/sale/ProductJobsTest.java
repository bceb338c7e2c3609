/*
 * Checks the brand product list and the product detail it opens, with a FakeNetApi whose post is
 * wrapped to keep the goods-list parameters. The list is given an extra whose ad item url is "77"
 * and must send it as brandId. It lays three answered goods out two to a row, and a tapped cell
 * opens its detail with the product id. The detail is answered with a failure and must still stay
 * open. A list whose extra has no ad item must close at once.
 */
package com.jalsalia.vshhc.sale;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.synerel.sdk.api.IHttpCallBack;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.model.page.GoodDetailExtra;
import com.jalsalia.vshhc.base.model.page.ProductListExtra;
import com.jalsalia.vshhc.sale.activity.GoodDetailActivity2;
import com.jalsalia.vshhc.sale.activity.ProductListActivity2;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Product list and product detail: a brand's list asks for that brand's goods and shows them two a
 * row; a tapped product opens its detail, which asks for that product.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class ProductJobsTest {

    /** The goods list is asked for by post, beside other requests; its parameters are kept. */
    private Map<String, ?> listParams;
    /**
     * Keeps the parameters of goods-list posts only, then calls super so the fake's canned answer
     * and recorded URL still apply.
     */
    private final FakeNetApi api = new FakeNetApi() {
        @Override
        public void post(String url, Map<String, String> headerMap, Map<String, ?> paramsMap, IHttpCallBack callBack) {
            if (url.contains("goods/list/v2")) {
                listParams = paramsMap;
            }
            super.post(url, headerMap, paramsMap, callBack);
        }
    };

    @Before
    public void setUp() {
        AQueryCallbackUtil.getConfig().setNetApi(api);
    }

    @Test
    public void aBrandsListShowsItsGoodsAndATappedOneOpensItsDetail() {
        api.answers.put("goods/list/v2", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"total\":3,\"goodsDtoList\":["
                + "{\"productId\":\"11\",\"name\":\"a\"},{\"productId\":\"12\",\"name\":\"b\"},{\"productId\":\"13\",\"name\":\"c\"}]}}");
        // The detail is answered with code 500, and the test still expects the detail screen not
        // to finish.
        api.answers.put("goods/detail", "{\"code\":500,\"msg\":\"gone\",\"data\":null}");
        ProductListExtra extra = new ProductListExtra();
        extra.mSalesADDataItem = new SalesADDataItem();
        // This url is what the list sends as brandId.
        extra.mSalesADDataItem.url = "77";
        Intent intent = new Intent(FlowerApplication.getAppContext(), ProductListActivity2.class);
        intent.putExtra("key_intent_data", extra);
        ProductListActivity2 list = Robolectric.buildActivity(ProductListActivity2.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("77", listParams.get("brandId"));

        ListView view = (ListView) list.findViewById(R.id.aslv_product_list);
        ListAdapter adapter = view.getAdapter();
        // Unwraps a header adapter so the count is the data rows only.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // Three goods at two a row make 2 rows: 11 and 12, then 13 alone.
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, view);
        // This view in row 0 belongs to product 12, the second of the pair.
        row.findViewById(R.id.content_itemEx).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodDetailActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("12", ((GoodDetailExtra) next.getSerializableExtra("key_intent_data")).goodList.productId);

        GoodDetailActivity2 detail = Robolectric.buildActivity(GoodDetailActivity2.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The detail request carries product id 12 in its URL.
        assertTrue(api.lastUrl, api.lastUrl.contains("goods/detail") && api.lastUrl.contains("12"));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void withoutItsBrandTheListClosesAtOnce() {
        Intent intent = new Intent(FlowerApplication.getAppContext(), ProductListActivity2.class);
        // The extra is present but has no ad item, which the list must treat as having no brand.
        intent.putExtra("key_intent_data", new ProductListExtra());
        assertTrue(Robolectric.buildActivity(ProductListActivity2.class, intent).setup().get().isFinishing());
    }
}

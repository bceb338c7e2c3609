package com.prisavia.jalsalia.newactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.PurchaseServer;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Configure;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The purchase program's favourites: it asks /sku/fav/list for the signed-in user's favourite items and
 * lists those on sale and those to come; ended ones are not listed. Under the new-UI switch the favourites list
 * (MyFavorFragment) asks jalsalia.goods.favourite.querydetail and draws one product a row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseFavouritesTest {

    /** Runs in the sandbox before the Application is created, so Constants read this server. */
    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

    @Before
    public void forgetAnswers() {
        PurchaseServer.reset();
    }

    private static String item(int id) {
        return "{\"goods_id\":" + id + ",\"size_id\":" + (id * 10) + ",\"goods_name\":\"shirt " + id
                + "\",\"brand_name\":\"b\",\"vip_price\":99,\"market_price\":199,\"image_url\":\"\"}";
    }

    @Test
    public void listsTheItemsOnSaleAndToCome() throws Exception {
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TK9");
        PurchaseServer.answer("/sku/fav/list", "{\"code\":1,\"msg\":\"\",\"data\":{\"on_sale\":[" + item(1) + "," + item(2)
                + "],\"future\":[" + item(3) + "],\"un_sale\":[" + item(4) + "]}}");
        Activity activity = Robolectric.buildActivity(NewMyFavorActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        PurchaseServer.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
        String query = PurchaseServer.request("/sku/fav/list");
        assertTrue(query, query != null && query.contains("user_token=TK9"));
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // with its items, neither the failure's 重新加载 nor the empty words; the back has a size
        assertFalse(activity.findViewById(R.id.btn_reload).isShown());
        assertFalse(activity.findViewById(R.id.go_to_home).isShown());
        assertTrue(activity.findViewById(R.id.left_button).getHeight() > 0);
    }

    @Test
    public void theFavouritesListDrawsItsProductRowsThatOpenTheirDetail() throws Exception {
        // the switch FAVOURITE_USE_NEW_UI picks this list; its one tab (favourite.tags.get) is the goods
        BaseApplication.getInstance().favorUseNewUiSwitch = 1;
        Configure.initScreenSize(RuntimeEnvironment.getApplication()); // as the program's start does
        PurchaseServer.answer("service=jalsalia.favourite.tags.get", "{\"code\":\"1\",\"data\":[{\"tagType\":1,\"title\":\"收藏的商品\"}]}");
        PurchaseServer.answer("service=jalsalia.goods.favourite.querydetail", "{\"code\":\"1\",\"data\":[{\"is_selling\":\"1\",\"products\":[{\"goods_id\":\"5\",\"size_id\":\"50\","
                + "\"size_name\":\"M\",\"goods_name\":\"shirt 5\",\"brand_name\":\"b\",\"brand_id\":\"3\",\"vip_price\":\"99\","
                + "\"market_price\":\"199\",\"agio\":\"5折\",\"leaving\":\"3\",\"goods_leaving\":\"8\",\"image_url\":\"\"}]}]}");
        Activity activity = Robolectric.buildActivity(MyFavorActivtiy.class).setup().get();
        assertTrue("no product row drawn", PurchaseServer.await(() -> activity.findViewById(R.id.favor_name) != null));
        TextView name = (TextView) activity.findViewById(R.id.favor_name);
        assertEquals("[b] shirt 5", name.getText().toString());
        assertTrue(name.isShown() && name.getHeight() > 0);
        activity.findViewById(R.id.favor_product_item_solo).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("productId"));
    }
}

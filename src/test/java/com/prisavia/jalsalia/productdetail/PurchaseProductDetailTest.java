package com.prisavia.jalsalia.productdetail;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.prisavia.jalsalia.api.model.product.ProductDetailResult;
import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.newactivity.ShareAgentActivity;
import com.prisavia.jalsalia.purchasenew.PurGoodsSizeTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The purchase program's product detail (productdetail.ProductDetailActivity, opened by the purchase
 * lists through startMe): a loaded detail builds its pages, and its buttons go through
 * ProductDetailFlow to the program's share, size table, long image and login screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseProductDetailTest {

    private static final String DETAIL = "{\"product_id\":\"12\",\"brand_id\":\"3\",\"title\":\"T\","
            + "\"jalsalia_price\":\"10\",\"market_price\":\"20\",\"agio\":\"5\",\"sell_time_from\":\"1\","
            + "\"sell_time_to\":\"9999999999\",\"small_image\":\"http://localhost/a.jpg\","
            + "\"detail_images\":[\"http://localhost/l.jpg\"],\"sale_props\":[]}";

    private ProductDetailActivity open() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        i.putExtra("productId", "12");
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, i).setup().get();
        a.onProcessData(0, new Gson().fromJson(DETAIL, ProductDetailResult.class));
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void loadedDetailShowsItsPagesAndShares() throws Exception {
        ProductDetailActivity a = open();
        assertTrue(a.mContentFragment.isAdded());
        // The first detail image makes the long-image page the second page.
        assertNotNull(a.mLongImageFragment);
        a.onClickToShare();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareAgentActivity.class.getName(), share.getComponent().getClassName());
        ShareAgentActivity.ProductSharer sharer = share.getParcelableExtra("SHARER");
        assertEquals("T", sharer.productName);
        assertEquals(1000L, sharer.sellTime);
    }

    @Test
    public void cartWithoutLoginAsksForLoginThenImagesAndSizeTableOpen() throws Exception {
        ProductDetailActivity a = open();
        a.onClickGoCatAction();
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginAndRegisterActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(102, login.requestCode);

        new ProductDetailFlow().toSizeTable(a, 5L);
        Intent size = shadowOf(a).getNextStartedActivity();
        assertEquals(PurGoodsSizeTable.class.getName(), size.getComponent().getClassName());
        assertEquals(5L, size.getLongExtra(PurGoodsSizeTable.GOODS_SIZETABLE_ID, -1));

        new ProductDetailFlow().toLongImage(a, "http://localhost/l.jpg");
        Intent longImage = shadowOf(a).getNextStartedActivity();
        assertNotNull(Robolectric.buildActivity(LongImageActivity.class, longImage).setup().get().mLongImage);
    }
}
